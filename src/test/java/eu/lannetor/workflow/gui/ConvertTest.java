/*
 * Drives the real window to convert a generated two-channel TIFF stack into VTK files, then offers
 * those files as nucleus channels. Each test clicks a button without waiting, answers every dialog
 * it opens in the order the handler shows them, and only then awaits the handler. The second test
 * checks that a well-formed experiment name whose date cannot exist is refused and nothing is
 * written.
 */
package eu.lannetor.workflow.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.lannetor.workflow.utils.GenericDialog;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LanneTorGUI gui;

    @Before
    public void openWindow() throws Exception {
        // The marker file makes the temporary folder the root the window looks for when it starts.
        new File(tmp.getRoot(), ".lannetor").createNewFile();
        FutureTask<LanneTorGUI> opening = Gui.open(tmp.getRoot());
        // The constructor shows a message before it returns, and open's task only ends after that,
        // so it must be answered before awaiting.
        Gui.answer("OK");
        gui = Gui.await(opening);
    }

    @After
    public void closeWindow() {
        gui.dispose();
    }

    /**
     * A stack of three z-slices whose two bands are the two channels.
     */
    private File twoChannelStack(String name) throws Exception {
        // A gray model with alpha gives two bands per pixel, and the converter writes each band as
        // one channel.
        ComponentColorModel cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false,
                Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
        WritableRaster raster = cm.createCompatibleWritableRaster(4, 3);
        // Band 1 is given one nonzero sample, so the two channels differ.
        raster.setSample(1, 1, 1, 200);
        File file = new File(tmp.getRoot(), name);
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            // The same raster is written as three pages, which become three z-slices of a single
            // timestep.
            for (int z = 0; z < 3; z++) {
                writer.writeToSequence(new IIOImage(new BufferedImage(cm, raster, false, null), null, null), null);
            }
            writer.endWriteSequence();
        }
        return file;
    }

    /**
     * The handler asks a question, opens a file chooser for the stack, shows a message and opens a
     * chooser for the destination. Each Gui call waits for the next of these to show, so this
     * order must match the handler's.
     */
    private FutureTask<Object> convert(File stack, File destination) throws Exception {
        FutureTask<Object> handler = Gui.click(gui, "selectMicroscopyFile");
        Gui.answer("Yes");
        Gui.choose(stack);
        Gui.answer("OK");
        Gui.choose(destination);
        return handler;
    }

    @Test
    public void convertsATiffStackAndOffersItsChannels() throws Exception {
        File destination = tmp.newFolder("vtk");
        Gui.await(convert(twoChannelStack("140321a.tif"), destination));

        String[] written = destination.list();
        Arrays.sort(written);
        // The converter names each file after the experiment, timestep 000 and two-digit channel,
        // so two bands give ch00 and ch01; the list is sorted because File.list has no set order.
        assertArrayEquals(new String[]{"140321a_t000_ch00.vtk", "140321a_t000_ch01.vtk"}, written);

        FutureTask<Object> choosing = Gui.click(gui, "selectNucleusChannel");
        GenericDialog gd = Gui.find(GenericDialog.class);
        JComboBox<?> channels = Gui.all(gd, JComboBox.class).get(0);
        assertEquals(2, channels.getItemCount());
        assertEquals("140321a_t000_ch01.vtk", channels.getItemAt(1).toString());
        // The combo box keeps its first item, so the chosen channel is the one asserted next.
        Gui.press(gd, "Ok");
        Gui.await(choosing);
        assertEquals("ch00", Gui.field(gui, "nucleusChannel"));
    }

    @Test
    public void aDateThatDoesNotExistGivesItsMessage() throws Exception {
        File destination = tmp.newFolder("vtk");
        FutureTask<Object> handler = convert(twoChannelStack("140230a.tif"), destination);
        // 140230 read as yyMMdd is the 30th of February 2014, which the non-lenient date parse
        // rejects; the name itself still matches the pattern.
        assertTrue(Gui.answer("OK").startsWith("Experiment name is valid, but the date defined by the first six digits does not exist"));
        Gui.await(handler);
        assertEquals(0, destination.list().length);
    }
}
