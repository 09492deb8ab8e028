package clip;

/**
 * Holds no members. The notes URIs and columns live in NotesContract.
 */
public final class ClipContracts {
}
