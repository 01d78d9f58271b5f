package dict;

import app.util.CommonUtils;
import dictionary.WordTrie;
import net.ixvevel.PacketHeader;
import util.BytesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a dictionary searcher. You can create a search by giving the dictionary data.
 * After create a search, you can use DictSearcher.lookup(String) to get
 * a list of words in this search, which are within the giving word.
 */
public class DictSearcher implements WordTrie {

    // data
    public DictData reader = null;

    // constructor
    public DictSearcher(byte[] byData)
    {
        reader = new DictData(byData);

        return;
    }

    /**
     * Check whether it is loaded.
     * @return the result.
     */
    @Override
    public boolean isLoaded()
    {
        if (null == reader)
        {
            return false;
        }
        else
        {
            return reader.valid;
        }
    }

    /**
     * serach all the words in this search which are within the input.
     * @param input
     *
     * @return found words.
     */
    @Override
    public List lookup(String input)
    {
        if (null == input || 0 >= input.length() || null == reader)
        {
            return null;
        }

        // init minWordSize and maxWordSize
    	int nMaxWordSize = 0, nMinWordSize = 0;
    	if (null != reader.data && 0 < reader.data.length)
        {
            nMaxWordSize = CommonUtils.readInt(reader.data, PacketHeader.Header.timeOffset);
        }

    	if (null != reader.data && 0 < reader.data.length)
        {
            nMinWordSize = CommonUtils.readInt(reader.data, PacketHeader.Header.checksumOffset);
        }

    	if ( nMinWordSize > nMaxWordSize ||
        		0 >= nMaxWordSize ||
        		0 >= nMinWordSize ||
        		nMinWordSize > input.length() )
        {
            return null;
        }

        List foundWords = new ArrayList();

        // find all the substrings and then
        // add them into foundWords.
        for(int i = 0; i < input.length(); i ++)
        {
            for(int j = i; j <= input.length(); j ++)
            {
                if (j - i > nMaxWordSize)
                {
                    break;
                }

                // skip substrings shorter than the minimum word size.
                if (j - i < nMinWordSize)
                {
                    j = i + nMinWordSize;

                    if (j > input.length())
                    {
                        break;
                    }
                }

                String substring = input.substring(i, j);

                // binary search the entries, which are sorted by hash
                PacketHeader r = null;
                if (null != reader.data && null != substring && 0 < substring.length())
                {
                    int nHash = BytesUtil.hash(substring);
                    byte[] byData = reader.data;
                    try
                    {
                        int nEndIndex = reader.header.encoding;
                        int nLow = 0;
                        int nHigh = nEndIndex;
                        while (nLow <= nHigh)
                        {
                            int nMid = nLow + ((nHigh - nLow) >> 1);
                            int nMidHash = reader.readEntryHash(byData, nMid);
                            if (nHash < nMidHash)
                            {
                                nHigh = nMid - 1;
                            }
                            else if (nHash > nMidHash)
                            {
                                nLow = nMid + 1;
                            }
                            else
                            {
                                r = reader.findEntry(byData, substring, nHash, nMid, nEndIndex);
                                break;
                            }
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }

                if (null != r)
                {
                    foundWords.add(substring);
                }
            }
        }

        return foundWords;
    }
}
