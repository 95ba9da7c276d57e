/*
 * Converts a throwable's printed stack trace into a string. printStackTrace writes through a
 * PrintWriter into a LineWriter, which splits the characters into lines and pushes each line to a
 * LineSink. A LimitedLineSink can sit in front of the collector to drop lines past a count. The
 * LineCollector keeps the remaining lines and joins them with '\n'. stackTraceToString applies a
 * cap of 100 lines.
 */
package app.util.logging;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Turns a throwable's stack trace into a string, optionally keeping only a limited number of lines.
 */
class StackTraces {
    private static class LimitedLineSink implements LineSink {
        final LineSink downstream;
        /**
         * Decremented for each forwarded line. Once it reaches zero, later lines are dropped
         * silently.
         */
        int remaining;
        LimitedLineSink(LineSink downstream, int linesLimit) {
            this.downstream = downstream;
            this.remaining = linesLimit;
        }
        @Override
        public void flush() {
            downstream.flush();
        }

        @Override
        public void addLine(String line) {
            if (remaining > 0) {
                downstream.addLine(line);
                remaining--;
            }
        }
    }

    private interface LineSink {
        void flush();
        void addLine(String line);
    }

    private static class LineWriter extends Writer {
        final LineSink sink;
        /**
         * Number of characters held in the buffer for the current line.
         */
        int length;
        char[] buffer;

        LineWriter(LineSink sink) {
            this.sink = sink;
            // A line longer than 1024 characters is split, and its 1025th character starts a new
            // line.
            buffer = new char[1024];
        }

        private void flushLine() {
            sink.addLine(new String(buffer, 0, length));
            length = 0;
        }

        @Override
        public void close() {
            this.flush();
        }

        @Override
        public void flush() {
            // An empty buffer is skipped, so a flush right after a newline adds no blank line.
            if(length > 0) {
                flushLine();
            }
        }

        @Override
        public void write(char[] chars, int off, int len) throws IOException {
            // A newline or a full buffer ends the current line.
            for(int idx = off; idx < off + len; idx++) {
                // For "ab\ncd", a and b fill the buffer, and the newline emits "ab" and is itself
                // dropped. The characters c and d then wait in the buffer.
                if(chars[idx] != '\n' && length != buffer.length) {
                    buffer[length++] = chars[idx];
                } else {
                    flushLine();
                    if(chars[idx] != '\n') { buffer[length++] = chars[idx]; }
                }
            }
        }
    }

    private static class LineCollector implements LineSink
    {
        final Collection<String> lines = new ArrayList<>();
        @Override
        public void flush()
        {
        }

        @Override
        public void addLine(String line)
        {
            lines.add(line);
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            // Every kept line, including the last, gets a trailing '\n'.
            for(String line : lines) {
                stringBuilder.append(line).append('\n');
            }
            return stringBuilder.toString();
        }
    }

    public static String stackTraceToStringLimited(Throwable t, int linesLimit) {
        if(t == null) {
            return "";
        }
        try {
            // Lines go through the LineWriter into the LineCollector.
            LineCollector lineCollector = new LineCollector();
            LineSink lineSink = lineCollector;
            // A negative limit means no limit. A limit of zero keeps no lines and yields an empty
            // string.
            if(linesLimit >= 0) {
                lineSink = new LimitedLineSink(lineSink, linesLimit);
            }
            t.printStackTrace(new PrintWriter(new LineWriter(lineSink)));
            lineSink.flush();
            // LineCollector generates String from lines, each followed by '\n'.
            return lineCollector.toString();
        } catch(Exception ex) {
            // Any exception while printing yields an empty string instead of propagating.
            return "";
        }
    }

    public static String stackTraceToString(Throwable t) {
        // A long trace keeps only its first 100 printed lines, starting with the exception's own
        // line.
        return stackTraceToStringLimited(t, 100);
    }
}
