package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RulesTest {

    @Test
    public void hexKeyTablePadsEachStepAndPutsABracketedStepMidway() {
        assertArrayEquals(new int[] { 8, 0, 0, 4, 0, 0, 2, 0, 0, 0, 0, 12, 0, 0, 0, 0, 15, 0, 0, 0, 0 },
                new HexKeyTable("8[4]2CF").getValues());
    }

    @Test
    public void arrowPadChecksEachStepOnceWhenItReachesTheButtons() {
        ArrowPad pad = new ArrowPad("8421");
        StringBuffer checked = new StringBuffer();
        for (int frame = 0; frame < 35; frame++) {
            pad.advance();
            assertEquals(pad.top, pad.getCurrentRow()[1]);
            if (pad.checkInput(0) == -1) {
                checked.append(pad.getCurrentRow()[0]);
            }
        }
        assertEquals("8421", checked.toString());
    }
}
