/*
 * Generates PNG pictures with Java2D, .spt sprite files and map files as big-endian
 * DataOutputStream records, and silent WAV files. main sets headless mode, loads one TrueType
 * font, then runs the generators in a fixed order. png and spt record each name in the shared pngs
 * and spts sets, so a repeated request writes nothing. MapB.save checks that every layer picture
 * has been written by the time the map is saved. Buttons are declared once in BTN, so every map
 * that uses a button gets the same size and colours.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.imageio.ImageIO;

/**
 * Writes the placeholder data files the game reads (see shared/ASSETS.md):
 * the 22 map files and every .spt/.png into src/main/assets, and 30 silent WAVs into src/main/res/raw.
 * Each picture is one plain shape (a filled rectangle or rounded rectangle), buttons carry a word.
 * Run from the repository root: java tools/AssetGen.java
 */
public class AssetGen {
    /**
     * Both paths are relative to the working directory, so the tool only writes to the right place
     * when run from the repository root.
     */
    static final Path ASSETS = Path.of("src/main/assets");
    static final Path RAW = Path.of("src/main/res/raw");
    /**
     * Set once in main before any drawing. png and digits derive every size from it, so they
     * cannot run before main loads it.
     */
    static Font font;
    /**
     * Names of pictures already written, used both to skip repeats and by MapB.save to check layer
     * pictures.
     */
    static final Set<String> pngs = new TreeSet<>();
    static final Set<String> spts = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        // Headless mode lets BufferedImage drawing run without a display.
        System.setProperty("java.awt.headless", "true");
        // The font is read from a fixed system path; Font.createFont throws if the file is absent,
        // before any directory or file is written.
        font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"));
        Files.createDirectories(ASSETS);
        Files.createDirectories(RAW);
        // Order matters. directImages writes beijin1.png and zhongjinguanmu2.png before uiMaps
        // saves the guide map, whose plain layers use them; otherwise save would throw for a
        // missing picture.
        directImages();
        uiMaps();
        courseMaps();
        actorSprites();
        sounds();
        // Only the png and spt counts come from the sets. The 22 and 30 are literals matching the
        // maps saved and the SOUNDS entries.
        System.out.println("wrote " + pngs.size() + " png, " + spts.size() + " spt, 22 maps, 30 wav");
    }

    // ------------------------------------------------------------------ pictures

    static final Color INK = new Color(20, 20, 30), WHITE = Color.WHITE;

    /** One filled (rounded) rectangle covering the image, with an optional centred word. */
    static void png(String name, int w, int h, Color fill, String word, int radius) throws IOException {
        // Set.add returns false for a name already written, so the first call's size, colour and
        // word win for later callers.
        if (!pngs.add(name)) return;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(fill);
        // The arc width and height both equal radius; radius 0 draws square corners.
        if (radius > 0) g.fillRoundRect(0, 0, w, h, radius, radius); else g.fillRect(0, 0, w, h);
        if (word != null) {
            // Weighted brightness with the BT.601 luma weights scaled by 1000. Above 140000 (about
            // 140 of 255) the word uses dark ink, otherwise white. Example: (255,230,120) gives
            // 76245+135010+13680 = 224935, so dark ink.
            boolean light = fill.getRed() * 299 + fill.getGreen() * 587 + fill.getBlue() * 114 > 140000;
            Color ink = light ? INK : WHITE;
            // The start size is 55% of the height, capped at 30. A 60-pixel button starts at 30,
            // and a 23-pixel panel starts at 12.65.
            float size = Math.min(30, h * 0.55f);
            if (h > 200) size = 30;                    // full-height touch zones: word near the bottom
            FontMetrics fm;
            // Shrinks one point per pass until the word fits in w minus 8 pixels or the size
            // reaches 7. The font is set before the decrement, so the smallest font used is 8.
            do {
                g.setFont(font.deriveFont(size));
                fm = g.getFontMetrics();
                size -= 1;
            } while (fm.stringWidth(word) > w - 8 && size > 7);
            g.setColor(ink);
            // Tall zones put the baseline 40 px above the bottom. Others centre the text box
            // vertically: (h - height) / 2 + ascent.
            int ty = h > 200 ? h - 40 : (h - fm.getHeight()) / 2 + fm.getAscent();
            g.drawString(word, (w - fm.stringWidth(word)) / 2, ty);
        }
        g.dispose();
        ImageIO.write(img, "png", ASSETS.resolve(name).toFile());
    }

    static void png(String name, int w, int h, Color fill, String word) throws IOException {
        // The default corner radius is a third of the shorter side; for example, 240x80 gives 26.
        png(name, w, h, fill, word, Math.min(w, h) / 3);
    }

    /** Digits 0-9 in equal cells on one light bar; with percent, a "%" in cell 11 (cell 10 left blank). */
    static void digits(String name, int cw, int ch, boolean percent) throws IOException {
        // Unlike png, a repeated name is redrawn here. add only records the name for the count and
        // for the layer check in MapB.save.
        pngs.add(name);
        // With percent there are twelve cells: 0-9, blank cell 10, and % in cell 11. The width is
        // cw times cells; for example, baifenbisz is 23 * 12 = 276 px.
        int cells = percent ? 12 : 10;
        BufferedImage img = new BufferedImage(cw * cells, ch, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(255, 250, 215));
        g.fillRect(0, 0, cw * cells, ch);
        g.setColor(INK);
        for (int i = 0; i < cells; i++) {
            String s = i < 10 ? String.valueOf(i) : i == 11 ? "%" : "";
            // Each glyph starts at 80% of the cell height and shrinks until its width fits in cw -
            // 1. The empty cell measures 0 and keeps the start size.
            float size = ch * 0.8f;
            while (g.getFontMetrics(font.deriveFont(size)).stringWidth(s) > cw - 1) size -= 1;
            g.setFont(font.deriveFont(size));
            FontMetrics fm = g.getFontMetrics();
            // Centred horizontally within cell i and vertically within the bar.
            g.drawString(s, i * cw + (cw - fm.stringWidth(s)) / 2, (ch - fm.getHeight()) / 2 + fm.getAscent());
        }
        g.dispose();
        ImageIO.write(img, "png", ASSETS.resolve(name).toFile());
    }

    /**
     * light gives pale full-brightness colours and dark gives deep half-brightness ones; buttonSpt
     * uses them for idle and pressed pictures.
     */
    static Color light(float hue) { return Color.getHSBColor(hue, 0.35f, 1f); }
    static Color dark(float hue) { return Color.getHSBColor(hue, 0.85f, 0.45f); }
    /**
     * Keeps the RGB and replaces the alpha (0-255); it only shows through because every image here
     * is TYPE_INT_ARGB.
     */
    static Color alpha(Color c, int a) { return new Color(c.getRed(), c.getGreen(), c.getBlue(), a); }
    static Color rgb(int r, int g, int b) { return new Color(r, g, b); }

    // ------------------------------------------------------------------ spt files

    record Img(String name, int w, int h, Color fill, String word) {}

    /** One slice per image (the whole image), one frame per image with one part at (-w/2, -h); rows list frame indices. */
    static void spt(String name, List<Img> imgs, int[][] rows) throws IOException {
        // Writes the image count and names, then the slices, frames, rows and a zero hit-box
        // count, all big-endian. Pictures go through png first, which skips names already drawn.
        if (!spts.add(name)) return;
        for (Img i : imgs) png(i.name, i.w, i.h, i.fill, i.word);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        o.writeInt(imgs.size());
        for (Img i : imgs) o.writeUTF(i.name);
        o.writeInt(imgs.size());                                   // slices: image, srcX, srcY, w, h
        // Slice k covers all of image k from (0,0).
        for (int k = 0; k < imgs.size(); k++) { o.writeInt(k); o.writeInt(0); o.writeInt(0); o.writeInt(imgs.get(k).w); o.writeInt(imgs.get(k).h); }
        o.writeInt(imgs.size());                                   // frames: one part each
        // Frame k draws slice k offset by (-w/2, -h), so the picture's bottom centre sits on the
        // anchor. A 40x100 image spans x -20..20 and y -100..0.
        for (int k = 0; k < imgs.size(); k++) {
            o.writeInt(1);
            int[] part = {k, 1, 0, 255, -imgs.get(k).w / 2, -imgs.get(k).h};  // slice, scaleX, rot, alpha, offX, offY
            for (int v : part) o.writeInt(v);
        }
        // Each row is a length followed by frame indices. Sprite records select a row by index, so
        // rows must keep their order.
        o.writeInt(rows.length);
        for (int[] r : rows) { o.writeInt(r.length); for (int f : r) o.writeInt(f); }
        o.writeInt(0);                                             // no hit boxes
        Files.write(ASSETS.resolve(name + ".spt"), bytes.toByteArray());
    }

    // ------------------------------------------------------------------ buttons

    /** name, size, word (switches: word when unflipped, word when flipped). Same size in every map. */
    record Btn(String name, int w, int h, String word, String flipWord, float hue) {}
    static final Map<String, Btn> BTN = new LinkedHashMap<>();
    /**
     * The hue is the insertion index times 0.618, modulo 1. button_XSYD, added third (index 2),
     * gets 1.236 mod 1 = 0.236, which spreads neighbouring buttons apart.
     */
    static void btn(String n, int w, int h, String word) { BTN.put(n, new Btn(n, w, h, word, null, (BTN.size() * 0.618f) % 1f)); }
    /**
     * Switches get hue 0 here because buttonSpt picks their colours from their words instead.
     */
    static void sw(String n, int w, int h, String word, String flip) { BTN.put(n, new Btn(n, w, h, word, flip, 0)); }
    static {
        btn("button_KSYX", 240, 80, "START");
        btn("button_youxibz1", 240, 80, "SETTINGS");
        btn("button_XSYD", 240, 80, "GUIDE");
        btn("button_fnh", 100, 60, "BACK");
        sw("button_kaiguan", 140, 60, "ON", "OFF");            // unflipped = on, flipped = off
        sw("button_gmcc", 160, 60, "BIKE OFF", "BIKE ON");     // unflipped = not driving
        btn("button_jia", 200, 200, "ADD");
        btn("button_shenji", 160, 60, "UPGRADE");
        btn("button_goumai", 100, 50, "BUY");
        btn("button_GO", 220, 140, "GO");
        btn("button_guanggggp", 200, 70, "OFFER");
        btn("button_chaozhihaolihaoli", 200, 70, "SUPER");
        btn("button_duih", 160, 60, "TRADE");
        btn("button_shenjijb", 200, 70, "UPGRADE");
        btn("button_mjzj", 200, 70, "MAX");
        btn("button_guanbigbjh", 120, 60, "CLOSE");
        btn("button_ljlq", 200, 70, "GET");
        btn("button_jihuoqued", 200, 70, "BUY");
        btn("button_enter", 200, 70, "OK");
        btn("button_qued", 120, 50, "OK");
        btn("button_quxiao", 120, 50, "CANCEL");
        // A height of 540 makes this a full-height touch zone (over 200), drawn see-through with
        // its word 40 px above the bottom.
        btn("button_XIAC", 240, 540, "SLIDE");
        btn("button_tiao", 240, 540, "JUMP");
        btn("button_zt", 90, 50, "PAUSE");
        btn("button_jinan01", 90, 60, "FLY");
        btn("button_jinan02", 90, 60, "BIG");
        btn("button_jinan03", 90, 60, "MAGNET");
        btn("button_jinan04", 90, 60, "SHIELD");
        btn("button_jixuyoux", 200, 70, "RESUME");
        btn("button_chognxks", 200, 70, "RESTART");
        btn("button_tuichuyx", 200, 70, "EXIT");
        btn("button_fanhuiannzq", 160, 60, "BACK");
        btn("button_lingqu", 200, 70, "GET");
    }

    /** 4 rows: 0 idle (unflipped rest), 1 pressed, 2 pressed from flipped / disabled, 3 flipped rest. */
    static void buttonSpt(Btn b) throws IOException {
        String n = b.name;
        if (b.flipWord == null) {
            boolean zone = b.h > 200;                              // full-height touch zone: see-through
            Color idle = zone ? alpha(light(b.hue), 90) : light(b.hue);
            Color down = zone ? alpha(dark(b.hue), 160) : dark(b.hue);
            // Rows 0 and 3 show the idle picture and rows 1 and 2 the pressed one, so a plain
            // button looks the same flipped or not.
            spt(n, List.of(new Img(n + ".png", b.w, b.h, idle, b.word), new Img(n + "_p.png", b.w, b.h, down, b.word)),
                    new int[][]{{0}, {1}, {1}, {0}});
        } else {
            // A word ending in ON gets hue 0.33 and any other word hue 0. For button_kaiguan, the
            // unflipped ON pictures use 0.33 and the flipped OFF ones use 0.
            float h0 = b.word.endsWith("ON") ? 0.33f : 0f, h3 = b.flipWord.endsWith("ON") ? 0.33f : 0f;
            // Row n shows picture n, so the list order must match the row meanings in the comment
            // above buttonSpt.
            spt(n, List.of(new Img(n + ".png", b.w, b.h, light(h0), b.word),
                            new Img(n + "_p.png", b.w, b.h, dark(h0), b.word),
                            new Img(n + "_flip_p.png", b.w, b.h, dark(h3), b.flipWord),
                            new Img(n + "_flip.png", b.w, b.h, light(h3), b.flipWord)),
                    new int[][]{{0}, {1}, {2}, {3}});
        }
    }

    // ------------------------------------------------------------------ maps

    static final class MapB {
        final String name; final int w, h;
        /**
         * Sprite names listed in the map header, each once, in first-use order.
         */
        final List<String> list = new ArrayList<>();
        final Set<String> fromCode;                    // names the screen's getSpriteNames() supplies
        /**
         * Records are buffered because save must write the header, including the record count,
         * before them.
         */
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final DataOutputStream o = new DataOutputStream(body);
        /**
         * Pictures referred to by layers; save checks each one against pngs.
         */
        final List<String> layerImages = new ArrayList<>();
        int records;

        /**
         * Set.of throws if the same name is passed twice.
         */
        MapB(String name, int w, int h, String... fromCode) { this.name = name; this.w = w; this.h = h; this.fromCode = Set.of(fromCode); }
        MapB(String name) { this(name, 960, 540); }

        /**
         * Writes the MapLayer tag, id, image, an empty string, x, y, float 1 and int 0. The image
         * is only referred to here, so its picture must be drawn elsewhere before save.
         */
        MapB layer(int id, String image, int x, int y) throws IOException {
            o.writeUTF("MapLayer"); o.writeInt(id); o.writeUTF(image); o.writeUTF("");
            o.writeInt(x); o.writeInt(y); o.writeFloat(1f); o.writeInt(0);
            layerImages.add(image); records++;
            return this;
        }

        /** A layer whose picture is a panel of the given size (written once). */
        MapB panel(int id, String image, int x, int y, int w, int h, Color fill, String word) throws IOException {
            // Square corners. A later panel with the same image name reuses the first picture,
            // whatever size or colour it asks for.
            png(image, w, h, fill, word, 0);
            return layer(id, image, x, y);
        }

        MapB sprite(int id, String imageName, int x, int y, int w, int h) throws IOException {
            // The record names the picture as imageName.png and the .spt by imageName alone.
            o.writeUTF("Sprite"); o.writeInt(id); o.writeUTF(imageName + ".png"); o.writeUTF(imageName);
            o.writeInt(1); o.writeInt(x); o.writeInt(y); o.writeInt(w); o.writeInt(h);
            o.writeFloat(0f); o.writeInt(0); o.writeInt(0);         // rotation, visibility 0 (visible), animation 0 (row 0)
            // Names the screen's code supplies, and names already listed, are kept out of the
            // header. For example, the game map writes a shijdjs record but does not list shijdjs.
            if (!fromCode.contains(imageName) && !list.contains(imageName)) list.add(imageName);
            records++;
            return this;
        }

        MapB button(int id, String name, int x, int y) throws IOException {
            // The button must be declared in BTN; an undeclared name yields null, and buttonSpt
            // fails on it.
            Btn b = BTN.get(name);
            // spt skips names already written, so a button used in many maps, or twice in one, is
            // written once.
            buttonSpt(b);
            return sprite(id, name, x, y, b.w, b.h);
        }

        void save() throws IOException {
            // Fails before writing if any layer picture has not yet been produced by png or
            // digits; this is why the order of calls in main matters.
            for (String l : layerImages) if (!pngs.contains(l)) throw new IllegalStateException(name + ": no picture " + l);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream f = new DataOutputStream(bytes);
            // The file holds the width and height, the listed sprite names, the record count, the
            // buffered records, then two zero counts.
            f.writeInt(w); f.writeInt(h);
            f.writeInt(list.size());
            for (String s : list) f.writeUTF(s);
            f.writeInt(records);
            f.write(body.toByteArray());
            f.writeInt(0); f.writeInt(0);                          // no collision pairs, no collision rects
            Files.write(ASSETS.resolve(name), bytes.toByteArray());
        }
    }

    static final int CLOSE_X = 650, CLOSE_Y = 170;                 // button_guanbigbjh in every pop-up
    static final int ACT_X = 480, ACT_Y = 400;                     // the pop-up's action button
    static final int BACK_X = 880, BACK_Y = 100;                   // button_fnh

    static void popup(String map, String action) throws IOException {
        // Every pop-up map holds just the close button and one action button, at the shared
        // positions above.
        new MapB(map).button(0, "button_guanbigbjh", CLOSE_X, CLOSE_Y).button(0, action, ACT_X, ACT_Y).save();
    }

    static void uiMaps() throws IOException {
        new MapB("menu").button(0, "button_KSYX", 480, 300).button(0, "button_youxibz1", 480, 400)
                .button(0, "button_XSYD", 480, 500).save();
        // The two button_kaiguan switches are told apart only by their ids, 4 and 5.
        new MapB("set").button(4, "button_kaiguan", 400, 300).button(5, "button_kaiguan", 560, 300)
                .button(0, "button_fnh", BACK_X, BACK_Y).save();
        new MapB("sclb").button(0, "button_guanbigbjh", CLOSE_X, CLOSE_Y).button(0, "button_ljlq", ACT_X, ACT_Y).save();

        MapB market = new MapB("market").panel(10, "motuoche.png", 510, 220, 140, 100, rgb(60, 150, 150), "BIKE");
        int[] rowY = {255, 338, 421, 504};                          // item count labels at y 259/342/425/508
        // The four count panels share one picture, drawn at the first call and reused for the
        // rest.
        for (int i = 0; i < 4; i++) market.panel(26 + i, "julidefensz123.png", 44, rowY[i], 56, 30, rgb(255, 230, 120), null);
        market.button(14, "button_jia", 660, 200).button(15, "button_jia", 860, 200)
                .button(0, "button_gmcc", 580, 420).button(6, "button_shenji", 580, 510);
        int[] buyY = {292, 359, 426, 493};                          // inside the panel viewport (33,237)-(457,494)
        // Ids 16 to 19 number the four buy buttons from top to bottom.
        for (int i = 0; i < 4; i++) market.button(16 + i, "button_goumai", 400, buyY[i]);
        market.button(0, "button_GO", 830, 520).button(0, "button_guanggggp", 130, 200)
                .button(0, "button_chaozhihaolihaoli", 380, 200).save();

        MapB gold = new MapB("goldmarket")
                .panel(10, "zsbuzuzu1.png", 330, 200, 300, 70, rgb(200, 50, 50), "NOT ENOUGH GEMS")
                .panel(11, "zsbuzuzu2.png", 330, 200, 300, 70, rgb(60, 160, 70), "DONE")
                .button(0, "button_fnh", BACK_X, BACK_Y);
        int[] col = {160, 370, 580, 790}, ids = {4, 8, 9, 10};
        // The four button_duih buttons get ids 4, 8, 9 and 10, left to right.
        for (int i = 0; i < 4; i++) gold.button(ids[i], "button_duih", col[i], 440);
        gold.save();

        // Three bars share jjddtt.png. The first panel call draws it, so the next two can be plain
        // layers and still pass the picture check in save.
        new MapB("updaterole")
                .panel(14, "jjddtt.png", 300, 160, 145, 23, rgb(70, 190, 90), null)
                .layer(15, "jjddtt.png", 300, 220).layer(16, "jjddtt.png", 300, 280)
                .panel(10, "jinbibuzubu.png", 330, 340, 300, 70, rgb(200, 50, 50), "NOT ENOUGH COINS")
                .panel(11, "shenjichenggongc.png", 330, 340, 300, 70, rgb(60, 160, 70), "DONE")
                .button(0, "button_fnh", BACK_X, BACK_Y).button(0, "button_mjzj", 360, 500)
                .button(0, "button_shenjijb", 600, 500).save();

        // The pop-up maps differ only in name and action button; motomarket, xianshigoumai, super
        // and daojulibao all use button_jihuoqued.
        popup("motomarket", "button_jihuoqued");
        popup("xianshigoumai", "button_jihuoqued");
        popup("super", "button_jihuoqued");
        popup("active", "button_enter");
        popup("daojulibao", "button_jihuoqued");
        popup("guide_libao", "button_lingqu");

        // Tip text box is (280,156) 380x174 with white text; confirm moves 120 px left in type 2.
        new MapB("paycf").panel(10, "tishixx.png", 250, 120, 460, 310, rgb(30, 40, 80), null)
                .button(0, "button_quxiao", 380, 410).button(0, "button_qued", 580, 410).save();

        // Panels 10 to 12 overlap at (410,180). Panel 14 sits 4 px inside 13 on each side (402+156
        // = 558 against 406+148 = 554), and panel 16 sits inside 15 the same way.
        new MapB("game", 960, 540, "shijdjs")
                .panel(10, "zuihouchongcid3s.png", 410, 180, 140, 70, rgb(255, 210, 120), "DASH")
                .panel(11, "zuihouchongci43ds.png", 410, 180, 140, 70, rgb(150, 230, 150), "REVIVE")
                .panel(12, "zuihouchongci41ds.png", 410, 180, 140, 70, rgb(150, 200, 255), "LAST DASH")
                .panel(13, "jindutttt3t.png", 402, 262, 156, 20, rgb(60, 60, 70), null)
                .panel(14, "jinduttttt.png", 406, 266, 148, 12, rgb(255, 200, 40), null)
                .panel(15, "chongcidaojishidj3.png", 346, 70, 268, 24, rgb(60, 60, 70), null)
                .panel(16, "chongcidaojishi4dj3.png", 350, 74, 260, 16, rgb(255, 120, 40), null)
                .button(0, "button_XIAC", 120, 540).button(0, "button_tiao", 840, 540)
                .button(0, "button_zt", 670, 70)
                .button(0, "button_jinan03", 287, 530).button(0, "button_jinan01", 387, 530)
                .button(0, "button_jinan02", 487, 530).button(0, "button_jinan04", 587, 530)
                .sprite(0, "shijdjs", 480, 330, 100, 100).save();

        // Added with setOffsetY(-100): boxes stay on screen before and after the shift.
        new MapB("pause").button(0, "button_jixuyoux", 480, 300).button(0, "button_chognxks", 480, 400)
                .button(0, "button_tuichuyx", 480, 500).save();

        // The replay countdown has three rows of one frame each, whereas shijdjs in actorSprites
        // has one row of three frames.
        countdownSpt("daojishimmm", new int[][]{{0}, {1}, {2}});
        new MapB("replay").sprite(0, "daojishimmm", 480, 330, 100, 100).button(0, "button_enter", 480, 470).save();

        // The three tier panels overlap at (312,38) with ids 7, 6 and 5.
        new MapB("account")
                .panel(7, "tier_bronze.png", 312, 38, 300, 90, rgb(205, 140, 80), "BRONZE")
                .panel(6, "tier_silver.png", 312, 38, 300, 90, rgb(200, 200, 210), "SILVER")
                .panel(5, "tier_gold.png", 312, 38, 300, 90, rgb(250, 210, 60), "GOLD")
                .button(0, "button_fanhuiannzq", 820, 510).save();

        spt("shouzhi_you", List.of(new Img("shouzhi_you.png", 80, 80, rgb(255, 235, 200), "TAP >")), new int[][]{{0}});
        spt("shouzhi_zuo", List.of(new Img("shouzhi_zuo.png", 80, 80, rgb(255, 235, 200), "< TAP")), new int[][]{{0}});
        // role_1, role_pkmotuoc and shijdjs are left out of the header. The two background pairs
        // at x 0 and 960 cover 1920 px, and the hills, 303 high at y 237, end at 540.
        new MapB("guide", 960, 540, "role_1", "role_pkmotuoc", "shijdjs")
                .layer(0, "beijin1.png", 0, 0).layer(1, "beijin1.png", 960, 0)
                .layer(2, "zhongjinguanmu2.png", 0, 237).layer(3, "zhongjinguanmu2.png", 960, 237)
                .panel(8, "guide_hint.png", 280, 150, 400, 80, rgb(200, 240, 200), "GUIDE DONE - TAP OK")
                .button(0, "button_XIAC", 120, 540).button(0, "button_tiao", 840, 540)
                .button(0, "button_enter", 480, 420)
                .sprite(0, "shouzhi_you", 840, 330, 80, 80).sprite(0, "shouzhi_zuo", 120, 330, 80, 80).save();
    }

    static void countdownSpt(String name, int[][] rows) throws IOException {
        List<Img> imgs = new ArrayList<>();
        // The pictures go in the order 3, 2, 1, so frame 0 shows 3.
        for (String d : new String[]{"3", "2", "1"}) imgs.add(new Img("num_" + d + ".png", 100, 100, rgb(255, 240, 150), d));
        spt(name, imgs, rows);
    }

    // ------------------------------------------------------------------ courses

    record Obj(int w, int h, int top, Color fill, String word) {}
    /**
     * Each entry gives the picture size, the y of its top edge on a course, the colour and an
     * optional word. Monsters reach 358+50 = 408, the foot line, and coins reach 340+32 = 372.
     */
    static final Map<String, Obj> OBJ = new LinkedHashMap<>();
    static {
        OBJ.put("jin.png", new Obj(32, 32, 340, rgb(255, 200, 0), null));
        OBJ.put("tong1.png", new Obj(32, 32, 340, rgb(200, 120, 60), null));
        OBJ.put("yin1.png", new Obj(32, 32, 340, rgb(200, 200, 215), null));
        OBJ.put("xiaoxiongjinbi.png", new Obj(36, 36, 336, rgb(150, 95, 45), null));
        OBJ.put("mogubi.png", new Obj(32, 32, 340, rgb(240, 110, 170), null));
        OBJ.put("huduanshiqu1.png", new Obj(60, 40, 330, rgb(120, 230, 240), "SHIELD"));
        OBJ.put("cilib.png", new Obj(60, 40, 330, rgb(120, 150, 255), "MAGNET"));
        OBJ.put("wudijur.png", new Obj(60, 40, 330, rgb(255, 170, 80), "BIG"));
        OBJ.put("ccjinadf.png", new Obj(60, 40, 330, rgb(190, 130, 240), "FLY"));
        OBJ.put("guaiwu1.png", new Obj(50, 50, 358, rgb(150, 20, 30), null));
        OBJ.put("guaiwu2.png", new Obj(60, 50, 358, rgb(70, 80, 20), null));
        OBJ.put("honglvd.png", new Obj(50, 140, 200, rgb(220, 40, 40), null));       // hangs above the slide box
        OBJ.put("honglvd2.png", new Obj(70, 140, 200, rgb(230, 110, 20), null));
        OBJ.put("shiqumotyuocs.png", new Obj(80, 60, 348, rgb(40, 140, 130), "BIKE"));
    }

    static void course(String name, int width, String ground, Object... objs) throws IOException {
        MapB m = new MapB(name, width, 540);
        // Tiles are laid every 512 px while x < width + 64, so a 4096-wide course gets 9 tiles, at
        // x 0 to 4096.
        for (int x = 0; x < width + 64; x += 512) m.layer(0, ground, x, 382);   // flat ground, player foot at 408
        // objs alternates picture names and x positions: ("jin.png", 700) puts that picture at x
        // 700, top y 340. A name missing from OBJ gives null and fails.
        for (int i = 0; i < objs.length; i += 2) {
            String img = (String) objs[i];
            Obj o = OBJ.get(img);
            // honglvd pictures get square corners; the others get a radius of a third of the
            // shorter side.
            png(img, o.w, o.h, o.fill, o.word, img.startsWith("honglvd") ? 0 : Math.min(o.w, o.h) / 3);
            m.layer(0, img, (Integer) objs[i + 1], o.top);
        }
        m.save();
    }

    static void courseMaps() throws IOException {
        Color[] ground = {rgb(140, 90, 50), rgb(110, 120, 60), rgb(90, 100, 120)};
        // The stage-0 ground is taijie3.png, and stages 1 and 2 add -1 and -2, the same suffix
        // rule as the backgrounds.
        for (int s = 0; s < 3; s++) png(s == 0 ? "taijie3.png" : "taijie3-" + s + ".png", 512, 64, ground[s], null, 0);
        // The three stage courses all use the stage-0 ground picture; only map_guide uses
        // taijie3-1.png.
        course("map0", 4096, "taijie3.png",
                "jin.png", 700, "tong1.png", 900, "yin1.png", 1100, "huduanshiqu1.png", 1350, "guaiwu1.png", 1650,
                "honglvd.png", 1950, "xiaoxiongjinbi.png", 2250, "cilib.png", 2500, "guaiwu2.png", 2800,
                "wudijur.png", 3100, "honglvd2.png", 3400, "mogubi.png", 3650, "ccjinadf.png", 3850);
        course("map1", 4096, "taijie3.png",
                "mogubi.png", 650, "cilib.png", 900, "honglvd2.png", 1200, "jin.png", 1500, "guaiwu1.png", 1800,
                "wudijur.png", 2100, "yin1.png", 2400, "honglvd.png", 2700, "tong1.png", 3000,
                "huduanshiqu1.png", 3250, "guaiwu2.png", 3550, "xiaoxiongjinbi.png", 3800, "ccjinadf.png", 3950);
        course("map2", 4096, "taijie3.png",
                "ccjinadf.png", 700, "yin1.png", 1000, "guaiwu2.png", 1300, "xiaoxiongjinbi.png", 1550,
                "honglvd.png", 1850, "wudijur.png", 2150, "tong1.png", 2450, "guaiwu1.png", 2750, "cilib.png", 3000,
                "jin.png", 3250, "honglvd2.png", 3550, "huduanshiqu1.png", 3800, "mogubi.png", 3950);
        // Guide: prompts at 2332, 4290, 4490 (jump) and 6695 (slide), gift at 7500. The fly pick-up comes
        // early; its flight (about 6 s, at most some 5300 px) ends before the barrier at 7350.
        course("map_guide", 23040, "taijie3-1.png",
                "jin.png", 300, "mogubi.png", 420, "huduanshiqu1.png", 550, "guaiwu1.png", 700, "cilib.png", 850,
                "wudijur.png", 1000, "guaiwu2.png", 1150, "ccjinadf.png", 1300,
                "shiqumotyuocs.png", 7200, "honglvd.png", 7350);
        // Stage variants opened directly by StageScene for stage 1 and 2.
        for (String b : new String[]{"honglvd", "honglvd2"}) {
            Obj o = OBJ.get(b + ".png");
            // Color.darker scales each channel by 0.7, so honglvd's (220,40,40) becomes
            // (154,28,28) for -1, and is darkened once more for -2.
            png(b + "-1.png", o.w, o.h, o.fill.darker(), null, 0);
            png(b + "-2.png", o.w, o.h, o.fill.darker().darker(), null, 0);
        }
    }

    // ------------------------------------------------------------------ actors and effects

    static void role(String name, int w, int h, int slideW, int slideH, float hue) throws IOException {
        // The pictures are in image order run, jump, fall, slide, fly, and only slide has its own
        // size. Hue offsets past 1 wrap: 0.6 + 0.75 uses 0.35.
        List<Img> imgs = List.of(
                new Img(name + "_run.png", w, h, Color.getHSBColor(hue, 0.7f, 0.8f), null),
                new Img(name + "_jump.png", w, h, Color.getHSBColor(hue + 0.3f, 0.7f, 0.8f), null),
                new Img(name + "_fall.png", w, h, Color.getHSBColor(hue + 0.15f, 0.7f, 0.6f), null),
                new Img(name + "_slide.png", slideW, slideH, Color.getHSBColor(hue + 0.45f, 0.8f, 0.9f), null),
                new Img(name + "_fly.png", w, h, Color.getHSBColor(hue + 0.75f, 0.6f, 0.9f), null));
        int RUN = 0, JUMP = 1, FALL = 2, SLIDE = 3, FLY = 4;
        // rows: 0 run, 1 jump, 3 fall, 6 slide, 7 double jump, 9 fly; 10-18 the same with the shield on
        int[] rowImage = {RUN, JUMP, RUN, FALL, RUN, RUN, SLIDE, JUMP, RUN, FLY,
                RUN, FLY, JUMP, RUN, FALL, RUN, RUN, SLIDE, JUMP};
        int[][] rows = new int[rowImage.length][];
        // Each row holds one frame whose index equals its picture's index: row 6 shows SLIDE (3),
        // and row 9 shows FLY (4).
        for (int r = 0; r < rows.length; r++) rows[r] = new int[]{rowImage[r]};
        spt(name, imgs, rows);
    }

    static void effect(String name, int w, int h, Color c, String word) throws IOException {
        // A single picture, a single row.
        spt(name, List.of(new Img(name + ".png", w, h, c, word)), new int[][]{{0}});
    }

    static void actorSprites() throws IOException {
        // role_1 is 40x100, so its frames sit at (-20,-100); its slide picture is 100x50.
        role("role_1", 40, 100, 100, 50, 0.6f);
        role("role_pkmotuoc", 120, 160, 140, 80, 0.0f);
        countdownSpt("shijdjs", new int[][]{{0, 1, 2}});
        effect("effcet_1", 50, 50, rgb(255, 240, 90), null);
        effect("effcet_2", 60, 30, rgb(220, 220, 220), null);
        effect("effcet_3", 50, 30, rgb(240, 240, 255), null);
        // effcet_4 is the only see-through effect, with alpha 140.
        effect("effcet_4", 60, 60, alpha(rgb(90, 220, 255), 140), null);
        effect("effcet_5", 40, 40, rgb(255, 150, 200), null);
        effect("effcet_6", 50, 30, rgb(200, 255, 220), null);
        effect("effect_baozhaguai32wu", 80, 80, rgb(255, 150, 40), null);
        effect("effect_baozhaguaiwu", 80, 80, rgb(230, 40, 30), null);
        effect("effect_daodangongjixiant", 60, 60, rgb(255, 60, 60), "!");
        effect("effect_feidandd", 100, 40, rgb(70, 70, 80), null);
        // Row 0 shows the grey picture and row 1 the red _up picture.
        spt("effect_jiancijinc", List.of(new Img("effect_jiancijinc.png", 80, 22, rgb(150, 150, 160), null),
                new Img("effect_jiancijinc_up.png", 80, 22, rgb(220, 30, 30), null)), new int[][]{{0}, {1}});
    }

    // ------------------------------------------------------------------ images opened by name

    static void directImages() throws IOException {
        // Partly transparent (alpha 200), with the default radius: 100 / 3 = 33.
        png("cloud.png", 200, 100, alpha(WHITE, 200), null);
        digits("julidefensz23.png", 16, 23, false);
        digits("goumaishuzi1.png", 17, 22, false);
        digits("jinbigoumaizs.png", 20, 27, false);
        // baifenbisz is the only digit strip with the % cell.
        digits("baifenbisz.png", 23, 23, true);
        digits("zuigaojilujif.png", 20, 27, false);
        Color[] sky = {rgb(170, 215, 245), rgb(250, 205, 160), rgb(120, 120, 170)};
        Color[] hills = {rgb(120, 180, 110), rgb(190, 150, 100), rgb(80, 90, 120)};
        for (int s = 0; s < 3; s++) {
            String suffix = s == 0 ? "" : "-" + s;
            // Stage 0 has no suffix and stages 1 and 2 add -1 and -2. Each background is 960x540,
            // and each hills picture is 960x303.
            png("beijin1" + suffix + ".png", 960, 540, sky[s], null, 0);
            png("zhongjinguanmu2" + suffix + ".png", 960, 303, hills[s], null, 0);
        }
    }

    // ------------------------------------------------------------------ sounds

    static final String[] SOUNDS = {"eat_gold", "fly_begin", "fly_end", "jump_boy", "get_heart", "button_click",
            "upgrade", "downoff", "upgrade_role", "gameover", "big", "guai", "sec_jump", "jump", "coin_fly", "eat_yin",
            "eat_tong", "by_eat", "hudun", "opening_sound", "countdownsnd", "yujin", "over_feidan", "shield", "suckin",
            "bigroad", "turn", "home_bg", "backgroud", "game_over"};

    /** 0.1 s of silence, 16-bit PCM mono 8000 Hz. */
    static void sounds() throws IOException {
        // 800 samples at 8000 Hz last 0.1 s; at 2 bytes each they make 1600 data bytes.
        int samples = 800, data = samples * 2;
        // The buffer holds the 44-byte RIFF header plus the data, with every WAV field
        // little-endian.
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8: 36 + 1600 = 1636.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        // The fmt chunk has size 16, format 1 (PCM), 1 channel, 8000 Hz, a byte rate of 8000 * 2 =
        // 16000, block align 2 and 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        // The data bytes stay zero from allocate, which is silence in 16-bit PCM.
        b.put("data".getBytes()).putInt(data);
        // The same buffer is written under every name, so all 30 files are identical.
        for (String s : SOUNDS) Files.write(RAW.resolve(s + ".wav"), b.array());
    }
}
