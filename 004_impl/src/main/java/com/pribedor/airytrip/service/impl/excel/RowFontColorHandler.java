package com.pribedor.airytrip.service.impl.excel;

import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.handler.context.CellWriteHandlerContext;
import com.alibaba.excel.write.metadata.style.WriteFont;

import java.util.Set;

/**
 * Colours the font of every cell in the given sheet rows (row 0 is the header, so data row n is n).
 */
public class RowFontColorHandler implements CellWriteHandler {
    private final Set<Integer> rowIndexes;
    private final short color;

    public RowFontColorHandler(Set<Integer> rowIndexes, short color) {
        this.rowIndexes = rowIndexes;
        this.color = color;
    }

    @Override
    public void afterCellDispose(CellWriteHandlerContext context) {
        if (Boolean.TRUE.equals(context.getHead()) || !rowIndexes.contains(context.getRowIndex())) {
            return;
        }
        WriteFont font = new WriteFont();
        font.setColor(color);
        context.getFirstCellData().getOrCreateStyle().setWriteFont(font);
    }
}
