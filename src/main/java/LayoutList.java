/*
 * Holds layout cells in insertion order and places them one after another inside a given area.
 * Each cell is laid out at the current position with whatever width and height remain. A cell with
 * a fixed size then uses up that size plus one pixel of spacing. Only specific layout modes move
 * the position onward, so the other cells share the same origin.
 */
import java.util.Vector;

public final class LayoutList extends Vector {
	
    /**
     * Creates the cell, appends it, and returns it so the caller can fill it before layoutCells
     * runs.
     */
    public final ItemContainer addCell(int layoutMode) {
        ItemContainer cell = new ItemContainer(layoutMode);
        addElement(cell);
        return cell;
    }
    
    public final void layoutCells(int usedWidth, int usedHeight) {
        int availableWidth = usedWidth;
        int availableHeight = usedHeight;
        int posX = 0;
        int posY = 0;
        for (int i = 0; i < size(); i++) {
            ItemContainer cell;
            if ((cell = (ItemContainer) elementAt(i)) != null) {
            	// Stops only when both remaining dimensions are exactly zero, and then the later
            	// cells are left unlaid.
            	if ((availableWidth == 0) && (availableHeight == 0)) {
                    Log.addLogLine("Can't layout, no more free space");
                    return;
                }
                cell.layoutItems(posX, posY, availableWidth, availableHeight);
                // Example: available height 100 and a fixed-height cell 20 high leave 79. With
                // layoutMode 3 the next cell starts at y 21; otherwise it starts at the same y.
                if (cell.hasFixedHeight()) {
                    int addy = cell.height + 1;
                    availableHeight -= addy;
                    
                    if (cell.layoutMode == 3) {
                    	posY += addy;
                    }
                }
                if (cell.hasFixedWidth()) {
                	int addx = cell.width + 1;
                    availableWidth -= addx;
                    
                    // Width is used up by every fixed-width cell, but only layoutMode 1 shifts the
                    // x position.
                    if (cell.layoutMode == 1) {
                    	posX += addx;
                    }
                }
            }
        }
    }
}
