package level;

/**
 * Something placed on the map.
 */
public interface Entity {
    int getY();
    int getX();
    int getTopY();
    int getWidth();
    int getHeight();
}
