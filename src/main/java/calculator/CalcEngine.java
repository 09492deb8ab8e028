package calculator;

/**
 * Keeps one pending binary operator and evaluates strictly left to right, without precedence. 2 +
 * 3 * 4 = gives 20, because pressing * first completes 2 + 3.
 */
public class CalcEngine {

    private double value = 0;        //the current value in the calculator window
    private double lastInput = 0.0;         //the value before the last sine operation
    private double pendingOperand = 0.0;    //the first operand of the pending operation
    private String pendingOperator = "";    //the pending binary operator

    private double memory = 0;    //the calculator's "memory"; used to save memory to do a calculation later


    public double getValue() {
        return value;
    }

    //apply the operation named by a button label and return the new value
    protected double applyOperation(String currentOperationString) {
        if (currentOperationString.equals("MC"))    //clear memory
        {
            memory = 0;
        } else if (currentOperationString.equals("M+")) //Add to memory
        {
            memory += value;
        } else if (currentOperationString.equals("M-")) //Subtract from memory
        {
            memory = memory - value;
        } else if (currentOperationString.equals("MR")) //Recall memory
        {
            value = memory;
        } else if (currentOperationString.equals("AC"))    //reset
        {
            // AC clears memory as well as the pending operation.
            value = 0;
            pendingOperator = "";
            pendingOperand = 0.0;
            memory = 0;
        } else if (currentOperationString.equals("\u221A"))    //sqrt
        {
            value = Math.sqrt(value);
        } else if (currentOperationString.equals("1/x"))    //invert
        {
            // Zero is left unchanged rather than turned into Infinity.
            if (value != 0) {
                value = 1 / value;
            }
        } else if (currentOperationString.equals("+/-"))        //make the total negative
        {
            value = -value;
        } else if (currentOperationString.equals("sin"))    //sine
        {
            // Trigonometric keys read value as degrees, so sin of 30 gives 0.5.
            lastInput = value;
            value = Math.sin(Math.toRadians(value));

        } else if (currentOperationString.equals("cos"))    //cosine
        {
            value = Math.cos(Math.toRadians(value));

        } else if (currentOperationString.equals("tan"))    // tangent
        {
            value = Math.tan(Math.toRadians(value));
        } else if (currentOperationString.equals("cot"))  // cotangent
        {
            // cot, sec and csc divide doubles, so a zero result gives Infinity instead of an
            // exception. cot 0 yields Infinity.
            value = Math.tan(Math.toRadians(value));
            value = 1 / value;
        } else if (currentOperationString.equals("sec"))  // secant
        {
            value = Math.cos(Math.toRadians(value));
            value = 1 / value;
        } else if (currentOperationString.equals("csc"))  // cosecant
        {
            value = Math.sin(Math.toRadians(value));
            value = 1 / value;
        } else if (currentOperationString.equals("ln"))  // natural log
        {
            // Below zero ln and log give NaN, and at zero they give -Infinity. sqrt likewise gives
            // NaN for negative input.
            value = Math.log(value);
        } else if (currentOperationString.equals("log"))  // base 10 log
        {
            value = Math.log10(value);
        } else if (currentOperationString.equals("DEL"))    //delete leaves the value unchanged
        {
        } else {


            // Any other label, including "=", first completes the pending operation and then
            // becomes the new pending operator. "=" matches no operator, so the next key starts
            // from the result. For 3 + 4 =, + stores 3, and = adds 4 to give 7.
            applyPendingOperation();
            pendingOperator = currentOperationString;
            pendingOperand = value;

        }
        return value;
    }

    public void setValue(double val) {
        value = val;
    }

    public double getMemory() {
        return memory;
    }


    public void setMemory(double memory) {
        this.memory = memory;
    }


    //apply the pending operation to this calculator
    protected void applyPendingOperation() {
        try {
            if (pendingOperator.equals("+")) {
                value += pendingOperand;
            } else if (pendingOperator.equals("*")) {
                value *= pendingOperand;
            } else if (pendingOperator.equals("-")) {
                // value holds the second operand here, so 9 - 4 computes pendingOperand 9 minus
                // value 4.
                value = pendingOperand - value;
            } else if (pendingOperator.equals("/") && value != 0) {
                value = pendingOperand / value;
            }
        } catch (Exception e) {
            value = 0;
        }

    }

    @Override
    public String toString() {
        return Double.toString(value);
    }

}
