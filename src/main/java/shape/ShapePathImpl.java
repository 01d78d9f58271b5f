package shape;

/**
 * Declares no members; all behaviour is inherited from ShapePath.
 */
public abstract class ShapePathImpl extends ShapePath
{
}
