/*
 * Checks both of Color's conversions for six names: refreshColor turns a name into its hex, and
 * refreshName turns that hex back into the name. An unknown name must leave a hex that was already
 * set unchanged.
 */
package com.renroria.library.ice.annotation.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The colour rule: a name as the board and refreshName write it gives its hex, and back. */
@RunWith(RobolectricTestRunner.class)
public class ColorTest {

    @Test
    public void eachNameGivesTheHexThatNamesItBack() {
        String[][] pairs = {{"black", "#000000"}, {"white", "#FFFFFF"}, {"red", "#FE1D11"},
                {"yellow", "#FCF600"}, {"blue", "#179DFE"}, {"green", "#19DF0E"}};
        for (String[] pair : pairs) {
            Color color = new Color();
            color.setName(pair[0]);
            color.refreshColor();
            assertEquals(pair[1], color.getColor());
            // The name is cleared first, so the name read back can only come from refreshName.
            color.setName(null);
            color.refreshName();
            assertEquals(pair[0], color.getName());
        }
    }

    @Test
    public void unknownNameLeavesTheHex() {
        Color color = new Color();
        color.setColor("#FE1D11");
        color.setName("purple");
        color.refreshColor();
        assertEquals("#FE1D11", color.getColor());
    }
}
