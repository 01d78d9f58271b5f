/*
 * Reads a matrix of doubles from a dictionary file. The first index, called row in getRow, ranges
 * over colCount, and each entry holds rowCount values. Cell (r, j) sits at position r * rowCount +
 * j. In eager mode parse copies every cell and drops the raw bytes. In lazy mode getRow copies a
 * row on first request and drops the bytes once every row has been read.
 */
package app.matrix;

import java.io.FileInputStream;

public class Matrix2DReader extends DictReader
{
    /**
     * An entry of 1 marks a row that has been copied into matrix.
     */
    public int[] rowLoaded;
    public double[][] matrix;
    /**
     * Counts the distinct rows read lazily. This initializer runs after the superclass constructor
     * has called parse, so the count is 0 once construction ends.
     */
    public int rowsRead = 0;

    public Matrix2DReader(String path, boolean eager)
    {
        super(path, eager);
    }

    @Override
    public boolean parse(byte[] bytes)
    {
        if (bytes == null || header == null)
        {
            return false;
        }
        // Only a flags value of 3 is accepted.
        if (header.flags != 3)
        {
            return false;
        }
        // After this check every cell position is in range, so readValue never falls back to -1
        // for a valid cell.
        if (!fitsData(bytes))
        {
            return false;
        }
        if (eager)
        {
            matrix = new double[header.colCount][header.rowCount];
            rowLoaded = new int[header.colCount];

            for (int i = 0; i < header.colCount; i++)
            {
                for (int j = 0; j < header.rowCount; j++)
                {
                    // With rowCount 4, entry i = 2 and j = 1, the position is 9, and readValue
                    // reads at dataOffset + 72.
                    int pos = i * header.rowCount + j;
                    // read values
                    if (header.flags == 3)
                    {
                        double value = readValue(pos);
                        matrix[i][j] = value;
                        rowLoaded[i] = 1;
                    }
                }
            }

            // The raw bytes are freed once every cell has been copied. The stream is closed only
            // if one was set.
            data = null;
            FileInputStream s = stream;
            if (s != null)
            {
                try
                {
                    s.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public double[] getRow(int row)
    {
        if (row < 0 || row >= header.colCount)
        {
            return null;
        }
        if (eager)
        {
            return matrix == null ? null : matrix[row];
        }
        else
        {
            if (matrix == null)
            {
                // The lazy table is allocated on the first getRow. Raw bytes are still present at
                // that point, because they are dropped only after every row has been read.
                if (!fitsData(data))
                {
                    return null;
                }
                matrix = new double[header.colCount][header.rowCount];
                rowLoaded = new int[header.colCount];
            }
            // A cached row returns before the counter is incremented, so each row is counted only
            // once.
            if (rowLoaded[row] == 1)
            {
                return matrix[row];
            }
            for (int j = 0; j < header.rowCount; j++)
            {
                int pos = row * header.rowCount + j;
                // read values
                if (header.flags == 3)
                {
                    double value = readValue(pos);
                    matrix[row][j] = value;
                    rowLoaded[row] = 1;
                }
            }

            // release the raw data once every row has been loaded
            if (header.colCount == (rowsRead += 1))
            {
                data = null;
                if (stream != null)
                {
                    try
                    {
                        stream.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return matrix[row];
        }
    }

    private boolean fitsData(byte[] bytes)
    {
        if (bytes == null || header.rowCount < 0 || header.colCount < 0
                || header.dataOffset < 0 || header.dataOffset > bytes.length)
        {
            return false;
        }
        long cells = (long) header.rowCount * header.colCount;
        // Dividing the remaining bytes by 8 avoids overflow. For example, 100 bytes with
        // dataOffset 20 hold at most 10 cells.
        return cells <= ((long) bytes.length - header.dataOffset) / 8;
    }
}
