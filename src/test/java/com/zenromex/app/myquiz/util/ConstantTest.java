package com.zenromex.app.myquiz.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The scoring rules that the quiz, the score screen and the level list rest on.
 */
public class ConstantTest {

    @Test
    public void starsFollowThePercentageBands() {
        int[][] cases = {{0, 0}, {20, 0}, {21, 1}, {49, 1}, {50, 2}, {89, 2}, {90, 3}, {100, 3}};
        for (int[] c : cases) {
            assertEquals("stars for " + c[0], c[1], Constant.getStarCount(c[0]));
        }
    }

    @Test
    public void aRightAnswerEarnsMoreTheSoonerItComes() {
        int[][] cases = {{30, 100}, {29, 500}, {25, 500}, {24, 400}, {15, 400}, {14, 250}, {5, 250}, {4, 100}};
        for (int[] c : cases) {
            assertEquals("points with " + c[0] + " s left", c[1], Constant.getPlusScore(c[0]));
        }
    }
}
