/*
 * Finds the smallest and largest positions reachable from a O8u3007oO8u300788 node through two
 * recursive walks that mirror each other and share no state. From a node, each linked node in its
 * OO〇8 list whose 〇o0〇o0 differs from the node's own is walked at the position plus that node's
 * Oo0. When the node is the 〇〇 (for the minimum) or the 〇o〇0O〇0O (for the maximum) of its 〇o0〇o0,
 * the walk also crosses to the other one, using the size from 〇00oOOo().
 */
package app.ui;

import java.util.ArrayList;

public final class ConstraintPathSolver {
    public ArrayList children;
    public androidx.constraintlayout.core.widgets.analyzer.Oo0 runGroup;

    public static long computeMinPosition(
            androidx.constraintlayout.core.widgets.analyzer.O8u3007oO8u300788 runGroup,
            long position
    ) {

        androidx.constraintlayout.core.widgets.analyzer.Oo0 runGroup2 =
                runGroup.〇o0〇o0;

        ArrayList runs = runGroup.OO〇8;

        // A node whose 〇o0〇o0 is a u3007O8 stops the walk and yields the position unchanged.
        if (runGroup2 instanceof androidx.constraintlayout.core.widgets.analyzer.u3007O8) {
            return position;
        }

        int size = runs.size();
        long jMin = position;

        // Entries that are not O8u3007oO8u300788 are skipped, and the result starts at the given
        // position and can only decrease.
        for (int i = 0; i < size; i++) {

            GraphDependency widgetRun =
                    (GraphDependency) runs.get(i);

            if (widgetRun instanceof androidx.constraintlayout.core.widgets.analyzer.O8u3007oO8u300788) {

                androidx.constraintlayout.core.widgets.analyzer.O8u3007oO8u300788 run =
                        (androidx.constraintlayout.core.widgets.analyzer.O8u3007oO8u300788) widgetRun;

                if (run.〇o0〇o0 != runGroup2) {

                    jMin = Math.min(
                            jMin,
                            computeMinPosition(
                                    run,
                                    run.Oo0 + position
                            )
                    );

                }
            }
        }

        androidx.constraintlayout.core.widgets.analyzer.O8u3007oO8u300788 start =
                runGroup2.〇〇;

        androidx.constraintlayout.core.widgets.analyzer.O8u3007oO8u300788 end =
                runGroup2.〇o〇0O〇0O;

        // Crossing subtracts the size: position 100 with size 30 gives 70, and the other end is
        // walked from 70. If that node's Oo0 is 5, the value 65 also competes for the minimum.
        if (runGroup == start) {

            long fixedSize = position - runGroup2.〇00oOOo();

            jMin = Math.min(jMin, computeMinPosition(end, fixedSize));

            long endPosition = fixedSize - end.Oo0;

            return Math.min(jMin, endPosition);

        }

        return jMin;
    }

    public static long computeMaxPosition(
            androidx.constraintlayout.core.widgets.analyzer.O8u3007oO8u300788 runGroup,
            long position
    ) {

        androidx.constraintlayout.core.widgets.analyzer.Oo0 runGroup2 =
                runGroup.〇o0〇o0;

        ArrayList runs = runGroup.OO〇8;

        if (runGroup2 instanceof androidx.constraintlayout.core.widgets.analyzer.u3007O8) {
            return position;
        }

        int size = runs.size();
        long jMax = position;

        for (int i = 0; i < size; i++) {

            GraphDependency widgetRun =
                    (GraphDependency) runs.get(i);

            if (widgetRun instanceof androidx.constraintlayout.core.widgets.analyzer.O8u3007oO8u300788) {

                androidx.constraintlayout.core.widgets.analyzer.O8u3007oO8u300788 run2 =
                        (androidx.constraintlayout.core.widgets.analyzer.O8u3007oO8u300788) widgetRun;

                if (run2.〇o0〇o0 != runGroup2) {

                    jMax = Math.max(
                            jMax,
                            computeMaxPosition(
                                    run2,
                                    run2.Oo0 + position
                            )
                    );

                }
            }
        }

        androidx.constraintlayout.core.widgets.analyzer.O8u3007oO8u300788 end =
                runGroup2.〇o〇0O〇0O;

        androidx.constraintlayout.core.widgets.analyzer.O8u3007oO8u300788 start =
                runGroup2.〇〇;

        // The mirror case adds the size: position 100 with size 30 gives 130, the 〇〇 node is
        // walked from 130, and 130 minus its Oo0 is one more candidate for the maximum.
        if (runGroup == end) {

            long fixedSize = position + runGroup2.〇00oOOo();

            jMax = Math.max(jMax, computeMaxPosition(start, fixedSize));

            long startPosition = fixedSize - start.Oo0;

            return Math.max(jMax, startPosition);

        }

        return jMax;
    }
}
