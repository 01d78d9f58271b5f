package shape;

/**
 * Declares no members; all behaviour is inherited from ShapePathBase.
 */
public abstract class ShapePathImpl extends ShapePathBase
{
}
