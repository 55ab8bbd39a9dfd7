/*
 * Parses a map resource made of unsigned whole numbers separated by any non-digit characters. It
 * reads the row count and column count, then three layers of rows×columns values in layer, row,
 * column order, and hands them to a Grid. If the data ends early or reading fails, the stack trace
 * is printed and getGrid returns null.
 */
package level;

import java.io.IOException;
import java.io.InputStream;

/**
 * A map read from a text resource: its row and column count, then three layers of rows.
 */
public final class Level {
    private Grid grid;

    public Level(String path) {
        try {
            InputStream in = getClass().getResourceAsStream(path);
            int rows = readInt(in);
            int cols = readInt(in);
            // A header of "3 5" means 3 layers of 3×5 cells, so 45 more numbers must follow.
            int[][][] cells = new int[3][rows][cols];
            for (int layer = 0; layer < 3; layer++) {
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        cells[layer][row][col] = readInt(in);
                    }
                }
            }
            in.close();
            grid = new Grid(cells);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // the next whole number of the stream
    private static int readInt(InputStream in) throws IOException {
        int c = in.read();
        // Every non-digit is skipped, a minus sign included, so "-3" reads as 3.
        while (c < '0' || c > '9') {
            if (c == -1) {
                throw new IOException("map ends early");
            }
            c = in.read();
        }
        int value = 0;
        while (c >= '0' && c <= '9') {
            // For "12 " the value goes 1, then 12; the character that ends the number is consumed.
            value = value * 10 + (c - '0');
            c = in.read();
        }
        return value;
    }

    public final Grid getGrid() {
        return grid;
    }
}
