/*
 * Checks that StackTraces.stackTraceToString wraps long lines at 1024 characters without dropping
 * any, and stops after 100 lines.
 */
package app.util.logging;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StackTracesTest {

    private static Throwable deep(int depth, String message) {
        // Recursing 150 times gives a trace well over 100 frames.
        return depth == 0 ? new IllegalStateException(message) : deep(depth - 1, message);
    }

    @Test
    public void keepsEveryCharacterOfLongLinesAndAtMost100Lines() {
        String message = new String(new char[2100]).replace('\0', 'm');
        String[] lines = StackTraces.stackTraceToString(deep(150, message)).split("\n", -1);

        String head = "java.lang.IllegalStateException: " + message;
        // The first line is 33 characters of class name and separator plus 2100 characters of
        // message, 2133 in all, which wraps into pieces of 1024, 1024 and 85.
        assertEquals(1024, lines[0].length());
        assertEquals(head, lines[0] + lines[1] + lines[2]);
        // split with limit -1 keeps the trailing empty piece, so 101 pieces means exactly 100
        // lines, each ending in a newline.
        assertEquals(101, lines.length);
        assertEquals("", lines[100]);
    }
}
