/*
 * Holds a theme's settings as plain public mutable fields: an id, a version, and colour and
 * background strings. It also holds a nested PatternBean for track colours and cell images, whose
 * list pairs each CellPressedBean image with an int prob. No field is checked here. toString nests
 * all three levels, indenting each deeper level by one more tab so the output reads well in logs.
 */
package me.amazing.assist.lock.bean;

import java.util.List;

public class ThemeConfig {
    public String id;
    public int version;
    public String background;
    public String background_color;
    public String text_color;
    public String divider_color;
    /**
     * May be null; string concatenation then prints the word null in its place.
     */
    public PatternBean pattern;


    @Override
    public String toString() {
        return "ThemeConfig{" +
                "\n id='" + id + '\'' +
                ",\n version=" + version +
                ",\n background='" + background + '\'' +
                ",\n background_color='" + background_color + '\'' +
                ",\n text_color='" + text_color + '\'' +
                ",\n divider_color='" + divider_color + '\'' +
                ",\n pattern=" + pattern +
                "\n" + '}';
    }

    public static class PatternBean {
        public String track_color;
        public String track_color_on_error;
        public String cell_normal_image;
        public String cell_image_on_error;

        public String cell_normal_circle_image;
        /**
         * The three has_circle flags start as true, and each stays true unless it is set to false.
         */
        public boolean cell_normal_has_circle = true;

        public String cell_pressed_circle_image;
        public boolean cell_pressed_has_circle = true;

        public String cell_circle_image_on_error;
        public boolean cell_has_circle_on_error = true;

        /**
         * List order is kept. toString uses List.toString, which wraps each
         * CellPressedBean.toString result in square brackets.
         */
        public List<CellPressedBean> cell_pressed;

        public static class CellPressedBean {
            public String image1;
            /**
             * A plain int with no range check in this class.
             */
            public int prob;

            @Override
            public String toString() {
                return "\n \t\tCellPressedBean{" +
                        "\n \t\t\timage1='" + image1 + '\'' +
                        ",\n \t\t\tprob=" + prob +
                        "\n \t\t" + '}';
            }
        }

        @Override
        public String toString() {
            // The three boolean flags are printed after all the image fields, not in declaration
            // order.
            return "PatternBean{" +
                    "\n \ttrack_color='" + track_color + '\'' +
                    ",\n \ttrack_color_on_error='" + track_color_on_error + '\'' +
                    ",\n \tcell_normal_image='" + cell_normal_image + '\'' +
                    ",\n \tcell_image_on_error='" + cell_image_on_error + '\'' +
                    ",\n \tcell_normal_circle_image='" + cell_normal_circle_image + '\'' +
                    ",\n \tcell_pressed_circle_image='" + cell_pressed_circle_image + '\'' +
                    ",\n \tcell_circle_image_on_error='" + cell_circle_image_on_error + '\'' +
                    ",\n \tcell_normal_has_circle=" + cell_normal_has_circle +
                    ",\n \tcell_pressed_has_circle=" + cell_pressed_has_circle +
                    ",\n \tcell_has_circle_on_error=" + cell_has_circle_on_error +
                    ",\n \tcell_pressed=" + cell_pressed +
                    "\n \t" + '}';
        }
    }


}
