/*
 * Phone-keypad text editor: text and a cursor index are shown as one HighlightLabel with the
 * cursor position highlighted. A digit key enters picking mode, where showKeyChars lists one
 * candidate string for each character of that key's row, with the character inserted at the
 * cursor. Choosing a candidate through onCallback or confirm commits it. Outside picking mode,
 * left and right move the cursor, '*' deletes before it and '#' deletes at it. Inside picking
 * mode, left and right change the digit key and '0' toggles case.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class TextEntry extends TextInputForm {
    public String text;
    private int cursor;
    private boolean pickingChar;
    private boolean upperCase;
    private int digitKey;
    /**
     * Row n holds key n's characters: row 0 has space and '0', row 1 has punctuation with digits,
     * and rows 2 to 9 have letters followed by the digit.
     */
    private static final char[][] keyChars = {
            {
                    ' ', '0'
            }, {
            '.', '?', '!', ',', '@', '\'', '-', '_', ':', ';', '(', ')', '&',
            '\"', '~', '1', '0', '$', '+', '*', '/', '\\', '[', ']', '=',
            '>', '<', '#'
    }, {
            'A', 'B', 'C', '2'
    }, {
            'D', 'E', 'F', '3'
    }, {
            'G', 'H', 'I', '4'
    }, {
            'J', 'K', 'L', '5'
    }, {
            'M', 'N', 'O', '6'
    }, {
            'P', 'Q', 'R', 'S', '7'
    }, {
            'T', 'U', 'V', '8'
    }, {
            'W', 'X', 'Y', 'Z', '9'
    }
    };

    public TextEntry(ItemCanvas canvas, String initialText) {
        super(canvas, LocaleStrings.lookup("tett"));
        Vector vector = new Vector();
        super.body.setItems(vector);
        super.body.running = false;
        // A cursor of -1 makes setText put the cursor at the end of the initial text.
        cursor = -1;
        upperCase = true;
        // Selecting the label before any digit is pressed therefore shows the punctuation row of
        // key '1'.
        digitKey = Canvas.KEY_NUM1;
        pickingChar = false;
        setText(initialText);
    }

    /**
     * Команда сборки формы на основе действий пользователя
     *
     * @param obj Идентификатор действия
     */
    public final void onCallback(Object obj) {
        super.onCallback(obj);
        if (obj instanceof HighlightLabel) {
            // The chosen candidate already holds the inserted character, so it becomes the text
            // and the cursor steps past it.
            if (pickingChar) {
                cursor++;
                setText(((HighlightLabel) obj).text);
                pickingChar = false;
            } else {
                showKeyChars(digitKey);
            }
        }
    }

    /**
     * Подтверждение и сохранение изменений
     *
     */
    public final void confirm() {
        if (pickingChar) {
            // A pending pick is committed with the highlighted candidate before the base confirm
            // runs.
            setText(super.body.getCurrentText());
        }
        super.confirm();
    }

    /**
     * Отображение клавиш, помогающих определить букву из-за неоднозначности набора символов на
     * кнопках телефона. Например, нажатие на кнопку 2 может означать, что подразумеваются или
     * А, или B, или C. Для первых двух строк массива нужно выбрать конкретный символ.
     * Клавиши переключаются по кругу. Цифровые кнопки изменяют текущее значение digitKey.
     *
     * @param code код нажатой клавиши
     */
    private void showKeyChars(int code) {
        int row;
        // Callers keep code within 48..57, so row always indexes keyChars.
        if ((row = code - Canvas.KEY_NUM0) < keyChars.length) {
            char[] chars;
            Vector vector = new Vector();
            for (int i = 0; i < (chars = keyChars[row]).length; i++) {
                String s = "" + chars[i];
                // Characters are lowered only when upperCase is false.
                if (!upperCase) {
                    s = s.toLowerCase();
                }
                // Example: text "ab", cursor 1, key 2 gives "aAb", "aBb", "aCb" and "a2b", each
                // highlighting index 1.
                String s2 = text.substring(0, cursor) + s +
                        text.substring(cursor);
                HighlightLabel sublabel = new HighlightLabel(s2);
                sublabel.setSelection(cursor, 1);
                vector.addElement(sublabel);
            }
            pickingChar = true;
            super.body.setItems(vector);
            super.body.refresh();
            // Remembers the shown row so a case toggle or a left/right press can redraw or step
            // from it.
            digitKey = code;
        }
    }

    /**
     * Установка текста в поле ввода
     *
     * @param s текст
     */
    private void setText(String s) {
        text = s;
        if (cursor == -1) {
            cursor = text.length();
        }
        Vector vector = new Vector();
        HighlightLabel label = new HighlightLabel(text);
        label.setSelection(cursor, 1);
        vector.addElement(label);
        super.body.setItems(vector);
        super.body.refresh();
    }

    /**
     * Обработка нажатий клавиш
     *
     * @param code код нажатой клавиши
     * @return false
     */
    public final boolean handleKey(int code) {
        if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9) {
            if (!pickingChar) {
                showKeyChars(code);
            } else if (code == Canvas.KEY_NUM0) {
                upperCase = !upperCase;
                // The selected index is saved and restored so the same candidate stays highlighted
                // after the case changes.
                int selectedIndex = super.body.selected;
                showKeyChars(digitKey);
                super.body.select(selectedIndex);
            } else {
                // Another digit while picking commits the highlighted candidate, moves the cursor
                // past it and opens the new key's row. For example, "2" then "3" gives text "A"
                // and candidates "AD", "AE", "AF", "A3".
                text = super.body.getCurrentText();
                cursor++;
                showKeyChars(code);
            }
        }
        // Cursor moves and deletions apply only outside picking mode. setText redraws with the new
        // cursor.
        if (!pickingChar && code == -2 && cursor > 0) {
            cursor--;
            setText(text);
        }
        if (!pickingChar && code == -5 && cursor < text.length()) {
            cursor++;
            setText(text);
        }
        // '*' acts as backspace: "abc" with cursor 2 becomes "ac" with cursor 1.
        if (!pickingChar && code == Canvas.KEY_STAR && cursor > 0) {
            text = text.substring(0, cursor - 1) +
                    text.substring(cursor);
            cursor--;
            setText(text);
        }
        // '#' removes the character under the cursor and leaves the cursor where it is.
        if (!pickingChar && code == Canvas.KEY_POUND && cursor < text.length()) {
            text = text.substring(0, cursor) +
                    text.substring(cursor + 1);
            setText(text);
        }
        // While picking, left and right step digitKey through '0' to '9' with wraparound and show
        // that key's row.
        if (pickingChar && code == -2) {
            digitKey--;
            if (digitKey < Canvas.KEY_NUM0) {
                digitKey = Canvas.KEY_NUM9;
            }
            showKeyChars(digitKey);
        }
        if (pickingChar && code == -5) {
            digitKey++;
            if (digitKey > Canvas.KEY_NUM9) {
                digitKey = Canvas.KEY_NUM0;
            }
            showKeyChars(digitKey);
        }
        return false;
    }
}
