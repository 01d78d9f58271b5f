package app.dict.search;

/**
 * Field extractor a recognizer node applies to a session (ExtractEngine); sessions and tasks hold
 * it by this type and cast to the engine where they call it.
 */
public interface Extractor {
}
