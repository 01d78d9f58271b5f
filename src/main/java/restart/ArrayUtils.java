package restart;

/**
 * Colours of the seven repeat buttons.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * colorIds holds the weekday, Saturday and Sunday colours; the result gives, for button i
     * (showing day (startDay + i) % 7, 0 = Sunday), the colour of its day.
     */
    public static int[] arrangeByStartDay(int[] colorIds, int startDay) {
        int[] ids = new int[7];
        for (int i = 0; i < 7; i++) {
            int day = (startDay + i) % 7;
            ids[i] = day == 0 ? colorIds[2] : (day == 6 ? colorIds[1] : colorIds[0]);
        }
        return ids;
    }
}
