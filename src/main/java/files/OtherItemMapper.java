package files;

import android.content.Context;

import app.files2.AudioItemMapper;

/**
 * Maps the audio rows of the "other" owners (recorders and apps outside the listed music apps);
 * they are audio files, so they are mapped like every audio row.
 */
public class OtherItemMapper extends AudioItemMapper {
    public OtherItemMapper(Context context) {
        super(context);
    }
}
