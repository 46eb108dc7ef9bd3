// Stand-in for com.commonsware.cwac.provider.LegacyCompatCursorWrapper (CWAC provider), because
// Maven Central does not serve that library. Written from its one caller, LegacyCompatFileProvider.
package com.commonsware.cwac.provider;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Wraps a provider's query result for older clients that read more columns than a FileProvider
 * returns. _display_name, _size, mime_type and _data are added after the real columns when the
 * wrapped cursor lacks them. Added columns read as null, except mime_type, which is guessed from
 * the display name's extension when the wrapped cursor has one.
 */
public class LegacyCompatCursorWrapper extends CursorWrapper {
    private static final String[] LEGACY_COLUMNS = {
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATA
    };

    private final String[] columnNames;
    private final int realColumnCount;

    public LegacyCompatCursorWrapper(Cursor cursor) {
        super(cursor);
        String[] realNames = cursor.getColumnNames();
        realColumnCount = realNames.length;
        List<String> names = new ArrayList<>(Arrays.asList(realNames));
        for (String legacy : LEGACY_COLUMNS) {
            if (cursor.getColumnIndex(legacy) < 0) {
                names.add(legacy);
            }
        }
        columnNames = names.toArray(new String[0]);
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String[] getColumnNames() {
        return columnNames.clone();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    @Override
    public int getColumnIndex(String columnName) {
        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i].equalsIgnoreCase(columnName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        int index = getColumnIndex(columnName);
        if (index < 0) {
            throw new IllegalArgumentException("column '" + columnName + "' does not exist");
        }
        return index;
    }

    @Override
    public String getString(int columnIndex) {
        if (columnIndex < realColumnCount) {
            return super.getString(columnIndex);
        }
        return addedValue(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        return columnIndex < realColumnCount ? super.getLong(columnIndex) : 0L;
    }

    @Override
    public int getInt(int columnIndex) {
        return columnIndex < realColumnCount ? super.getInt(columnIndex) : 0;
    }

    @Override
    public boolean isNull(int columnIndex) {
        return columnIndex < realColumnCount ? super.isNull(columnIndex) : addedValue(columnIndex) == null;
    }

    @Override
    public int getType(int columnIndex) {
        if (columnIndex < realColumnCount) {
            return super.getType(columnIndex);
        }
        return addedValue(columnIndex) == null ? Cursor.FIELD_TYPE_NULL : Cursor.FIELD_TYPE_STRING;
    }

    /** Value of a column this wrapper added: only mime_type can be filled in. */
    private String addedValue(int columnIndex) {
        if (!MediaStore.MediaColumns.MIME_TYPE.equals(columnNames[columnIndex])) {
            return null;
        }
        int nameIndex = getWrappedCursor().getColumnIndex(OpenableColumns.DISPLAY_NAME);
        if (nameIndex < 0) {
            return null;
        }
        String displayName = getWrappedCursor().getString(nameIndex);
        if (displayName == null || displayName.lastIndexOf('.') < 0) {
            return null;
        }
        String extension = displayName.substring(displayName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
