package level;

/**
 * The cells of a map: layer 0 ground, 1 obstacles, 2 path marks.
 */
public final class Grid {
    private int[][][] cells;

    Grid(int[][][] cells) {
        this.cells = cells;
    }

    public final int cellAt(int row, int col, int layer) {
        return cells[layer][row][col];
    }

    public final int getRows() {
        return cells[0].length;
    }

    public final int getColumns() {
        return cells[0][0].length;
    }
}
