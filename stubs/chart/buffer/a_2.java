/* Stand-in for the chart library's abstract value buffer, left renamed in the tree as
 * chart.buffer.a_2 (not served by any registry). a is the write index, b the values, c and d the
 * x and y animation phases. */
package chart.buffer;

public abstract class a_2 {
    public int a;
    public final float[] b;
    public float c = 1f;
    public float d = 1f;

    public a_2(int size) { b = new float[Math.max(size, 0)]; }
    public void a() { a = 0; } // Rewinds the write index.

    /** Sets the animation phases. */
    public void b(float phaseX, float phaseY) { c = phaseX; d = phaseY; }
    public int c() { return b.length; } // Size of the value array.
}
