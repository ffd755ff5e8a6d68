/*
 * Models one row of a linear constraint system: an optional subject variable equal to a constant
 * plus a weighted sum of variables held in ArrayLinkedVariables. Rows are filled by
 * createRowGreaterThan, createRowLowerThan or addError. pivot then makes a chosen variable the
 * subject and rescales the rest. updateFromVariable and updateFromRow fold known values or other
 * rows' definitions into this row, adding to the constant and setting
 * LinearSystem.hasSimpleDefinition once no terms remain, while pickPivot proposes the next
 * variable to enter.
 */
package app.ui;

import androidx.constraintlayout.core.SolverVariable$Type;

import java.util.ArrayList;

public class SolverRow
{
    /**
     * Constant term; toString prints it right after the equals sign.
     */
    public float constantValue;
    public final ArrayLinkedVariables variables;
    /**
     * The variable this row defines; it is null until pivot assigns one, and toString prints a
     * null subject as 0.
     */
    public ConstraintVariable variable;
    public final ArrayList variablesToUpdate;
    /**
     * Set once a substitution leaves the row with no terms.
     */
    public boolean isSimpleDefinition;

    public SolverRow(ResultCallback resultcallback)
    {
        isSimpleDefinition = false;
        variable = null;
        constantValue = 0.0F;
        variablesToUpdate = new ArrayList();
        variables = new ArrayLinkedVariables(this, resultcallback);
    }

    /**
     * Adds two new error variables, both created from the same argument, with coefficients +1 and
     * -1, so the row can move either way.
     */
    public final void addError(LinearSystem linearsystem, int i)
    {
        ConstraintVariable constraintvariable = linearsystem.createErrorVariable(i);
        variables.put(constraintvariable, 1.0F);
        ConstraintVariable constraintvariable1 = linearsystem.createErrorVariable(i);
        variables.put(constraintvariable1, -1.0F);
    }

    // Picks the slack or error variable with the most negative coefficient
    public final ConstraintVariable pickPivotInVariables(boolean aflag[], ConstraintVariable constraintvariable)
    {
        // Stays null when no term qualifies.
        ConstraintVariable constraintvariable1 = null;
        int i = variables.getCurrentSize();
        int j = 0;
        float f = 0.0F;
        for (; j < i; j++)
        {
            float f1 = variables.getVariableValue(j);
            if (f1 < 0.0F)
            {
                ConstraintVariable constraintvariable2 = variables.getVariable(j);
                // Skips variables flagged by id in the array and the excluded variable. The
                // comparison is strict, so among equal coefficients the first one found wins; with
                // slack coefficients -1 and -3, the -3 one is picked.
                if ((aflag == null || !aflag[constraintvariable2.id]) && constraintvariable2 != constraintvariable && (constraintvariable2.type == SolverVariable$Type.SLACK || constraintvariable2.type == SolverVariable$Type.ERROR) && f1 < f)
                {
                    float f2 = f1;
                    constraintvariable1 = constraintvariable2;
                    f = f2;
                }
            }
        }

        return constraintvariable1;
    }

    @Override
    public String toString()
    {
        String s;
        boolean flag;
        int i;
        // A row with no subject prints as "0 = ...".
        if (variable == null)
        {
            s = "0";
        } else
        {
            s = (new StringBuilder()).append(variable).toString();
        }
        s = Utils.concat(s, " = ");
        if (constantValue != 0.0F)
        {
            s = MiscUtils.newBuilderFrom(s).append(constantValue).toString();
            flag = true;
        } else
        {
            flag = false;
        }
        i = variables.getCurrentSize();
        for (int j = 0; j < i; j++)
        {
            ConstraintVariable constraintvariable = variables.getVariable(j);
            if (constraintvariable == null)
            {
                continue;
            }
            float f = variables.getVariableValue(j);
            if (f == 0.0F)
            {
                continue;
            }
            String s1 = constraintvariable.toString();
            // Before any term has been written, a positive coefficient gets no sign and a negative
            // one a bare "- ". Later terms get a spaced " + " or " - ". The coefficient is made
            // positive before it is printed.
            if (!flag)
            {
                if (f < 0.0F)
                {
                    s = Utils.concat(s, "- ");
                    f *= -1F;
                }
            } else
            if (f > 0.0F)
            {
                s = Utils.concat(s, " + ");
            } else
            {
                s = Utils.concat(s, " - ");
                f *= -1F;
            }
            // A unit coefficient is omitted, so subject x with constant 5, 2y and -1z prints "x =
            // 5.0 + 2.0 y - z".
            if (f == 1.0F)
            {
                s = Utils.concat(s, s1);
            } else
            {
                s = s + f + " " + s1;
            }
            flag = true;
        }

        // With a zero constant and no nonzero terms the right side is "0.0", so a blank row prints
        // "0 = 0.0".
        if (!flag)
        {
            s = Utils.concat(s, "0.0");
        }
        return s;
    }

    /**
     * Makes the given variable the subject. The old subject joins the terms with coefficient -1
     * and its definitionId is reset. The new variable's coefficient c is removed, and the constant
     * and all terms are divided by -c. Example: x = 4 + 2y - z pivoted on y gives c = 2 and a
     * divisor of -2, so the row becomes y = -2 + 0.5x + 0.5z.
     */
    public final void pivot(ConstraintVariable constraintvariable)
    {
        if (variable != null)
        {
            variables.put(variable, -1F);
            variable.definitionId = -1;
            variable = null;
        }
        float f = variables.remove(constraintvariable, true) * -1F;
        variable = constraintvariable;
        // A divisor of exactly 1 leaves the row unchanged.
        if (f == 1.0F)
        {
            return;
        } else
        {
            constantValue /= f;
            ArrayLinkedVariables arraylinkedvariables = variables;
            int i = arraylinkedvariables.head;
            int j = 0;
            int k;
            // Walks the linked entries from head through nextIndices, stopping after currentSize
            // entries or at the -1 end marker.
            for (k = i; k != -1 && j < arraylinkedvariables.currentSize; k = arraylinkedvariables.nextIndices[k])
            {
                arraylinkedvariables.values[k] /= f;
                j++;
            }

            return;
        }
    }

    /**
     * Same as pickPivotInVariables with no excluded variable.
     */
    public ConstraintVariable pickPivot(boolean aflag[])
    {
        return pickPivotInVariables(aflag, null);
    }

    /**
     * Stores the absolute value of the margin i as the constant. A non-negative margin gives terms
     * -a, +b, -c, and a negative margin flips every sign, so a margin of -8 gives constant 8 with
     * +a, -b, +c.
     */
    public final void createRowGreaterThan(ConstraintVariable constraintvariable, ConstraintVariable constraintvariable1, ConstraintVariable constraintvariable2, int i)
    {
        boolean flag = false;
        if (i != 0)
        {
            if (i < 0)
            {
                i *= -1;
                flag = true;
            }
            // A zero margin leaves constantValue as it was.
            constantValue = i;
        }
        if (!flag)
        {
            variables.put(constraintvariable, -1F);
            variables.put(constraintvariable1, 1.0F);
            variables.put(constraintvariable2, -1F);
        } else
        {
            variables.put(constraintvariable, 1.0F);
            variables.put(constraintvariable1, -1F);
            variables.put(constraintvariable2, 1.0F);
        }
    }

    /**
     * Same pattern as createRowGreaterThan, except the third variable takes the second's sign: -a,
     * +b, +c, with every sign flipped for a negative margin.
     */
    public final void createRowLowerThan(ConstraintVariable constraintvariable, ConstraintVariable constraintvariable1, ConstraintVariable constraintvariable2, int i)
    {
        boolean flag = false;
        if (i != 0)
        {
            if (i < 0)
            {
                i *= -1;
                flag = true;
            }
            constantValue = i;
        }
        if (!flag)
        {
            variables.put(constraintvariable, -1F);
            variables.put(constraintvariable1, 1.0F);
            variables.put(constraintvariable2, 1.0F);
        } else
        {
            variables.put(constraintvariable, 1.0F);
            variables.put(constraintvariable1, -1F);
            variables.put(constraintvariable2, -1F);
        }
    }

    public boolean isEmpty()
    {
        return variable == null && constantValue == 0.0F && variables.getCurrentSize() == 0;
    }

    /**
     * Replaces a variable by its known value: coefficient times value is added to the constant and
     * the term is dropped. With constant 3 and term 2v where v.value is 5, the constant becomes
     * 13. Variables that are not initialized are left in place.
     */
    public final void updateFromVariable(LinearSystem linearsystem, ConstraintVariable constraintvariable, boolean flag)
    {
        if (!constraintvariable.isInitialized)
        {
            return;
        }
        float f = variables.get(constraintvariable);
        constantValue = constantValue + constraintvariable.value * f;
        variables.remove(constraintvariable, flag);
        // With the flag set, the row is also removed as a client of that variable.
        if (flag)
        {
            constraintvariable.removeClient(this);
        }
        if (variables.getCurrentSize() == 0)
        {
            // Unlike updateFromRow, this sets the flag even when the row has no subject.
            isSimpleDefinition = true;
            linearsystem.hasSimpleDefinition = true;
        }
    }

    // Substitutes the other row's definition for its variable in this row
    public void updateFromRow(LinearSystem linearsystem, SolverRow solverrow, boolean flag)
    {
        ArrayLinkedVariables arraylinkedvariables = variables;
        ConstraintVariable constraintvariable = solverrow.variable;
        arraylinkedvariables.getClass();
        // f is this row's coefficient on the other row's subject. Each of the other row's terms is
        // added here scaled by f.
        float f = arraylinkedvariables.get(constraintvariable);
        variables.remove(solverrow.variable, flag);
        ArrayLinkedVariables arraylinkedvariables1 = solverrow.variables;
        int i = arraylinkedvariables1.getCurrentSize();
        for (int j = 0; j < i; j++)
        {
            ConstraintVariable constraintvariable1 = arraylinkedvariables1.getVariable(j);
            float f1 = arraylinkedvariables1.get(constraintvariable1);
            variables.add(constraintvariable1, f * f1, flag);
        }

        // Example: this row holds 3w and the other row is w = 2 + u. This row gains 3u and its
        // constant rises by 6.
        constantValue = constantValue + solverrow.constantValue * f;
        if (flag)
        {
            solverrow.variable.removeClient(this);
        }
        if (variable != null && variables.getCurrentSize() == 0)
        {
            isSimpleDefinition = true;
            linearsystem.hasSimpleDefinition = true;
        }
    }
}
