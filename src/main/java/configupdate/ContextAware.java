package configupdate;

/**
 * Marks the holder of the parser and its context that resource updates are applied to
 * (asset.loader.ParserContext); the update handlers hand it around and check it is present.
 */
public interface ContextAware {
}
