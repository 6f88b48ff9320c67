public final class ChoiceItem extends ListItem {
    public String label;
    public String[] options;
    public int[] values;
    public int selected;

    /**
     * When codes is given, initial is a code and becomes the index of its first match; otherwise
     * initial is already an index.
     */
    public ChoiceItem(String title, String[] names, int[] codes, int initial) {
        label = title;
        options = names;
        values = codes;
        selected = initial;
        // в случае использования набора значений values
        if (values != null) {
            for (int ii = 0; ii < options.length; ii++) {
                if (codes[ii] == selected) {
                    selected = ii;
                    break;
                }
            }
        }
        // Clamping also covers a code with no match; e.g. initial 7 with three options becomes
        // index 2.
        if (selected >= options.length)
            selected = ((options.length) - 1);
        if (selected < 0)
            selected = 0;
    }

    /**
     * Обработка нажатий влево/вправо. При нажатии влево, если
     * выбор выходит за границы массива, происходит переход к последнему значению
     * массива. При нажатии вправо, если выбор выходит за границы массива, происходит
     * переход к первому значению массива.
     *
     * @param keyCode  код нажатой клавиши
     * @param parent   список
     * @return признак того, что был изменен текст элемента
     */
    public final boolean handleCommand(int keyCode, UiComponent parent) {
        // -2 steps back and -5 steps forward, both wrapping at the ends; any other code keeps the
        // selection and returns false.
        boolean repaint = false;
        if (keyCode == -2) {
            selected--;
            if (selected < 0)
                selected = options.length - 1;
            repaint = true;
        } else if (keyCode == -5) {
            selected++;
            if (selected >= options.length)
                selected = 0;
            repaint = true;
        }
        return repaint;
    }

    /**
     * Признак возможности выбора элемента
     *
     * @return true
     */
    public final boolean isSelectable() {
        return true;
    }

    /**
     * Возвращает выбранное значение
     *
     * @return значение
     */
    public final int getValue() {
        // Without a codes array there is no value to report, so 0 is returned.
        if (values != null) {
            return values[selected];
        } else {
            return 0;
        }
    }

    /**
     * Возвращает название элемента
     *
     * @return название
     */
    public final String getTitle() {
        return (label + " < " + options[selected] + " >");
    }
}
