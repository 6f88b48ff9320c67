import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** In a JVM of its own: CyrillicConverter reads the locale once. */
public class CyrillicTest {
    @Test
    public void russianPhoneShowsWindows1251TagsInCyrillic() throws Exception {
        Phone phone = new Phone();
        System.setProperty("microedition.locale", "ru-RU");
        phone.put("a/mobile/audio/song.mp3", Phone.mp3(60, "Песня", "Группа"));
        phone.start();
        PlayerScreen screen = phone.awaitPlayer();
        phone.press(-20);
        assertEquals("Группа - Песня", ((LabelItem) Phone.field(screen, "titleLabel")).text);
        phone.press('1');
        WrappedTextForm info = (WrappedTextForm) phone.await(WrappedTextForm.class);
        assertEquals("author: Группа\ntitle: Песня\n", Phone.field(info, "message"));
    }
}
