/*
 * Stand-in for the Loci to VTK converter. The real converter is another program that cannot be
 * had here. This one reads a TIFF stack with javax.imageio (each page one z-slice, each band one
 * channel, one timestep) and writes one legacy VTK STRUCTURED_POINTS file per channel.
 */
package loci2vtk;

import java.awt.image.Raster;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class Application
{
    private final Parameters parameters;
    /**
     * 0 done, 1 not an image stack, 5 bad input file, 6 bad destination, 7 invalid experiment
     * name, 8 experiment date that does not exist. -1 until run has returned.
     */
    private int exitStatus = -1;

    public Application(Parameters parameters)
    {
        this.parameters = parameters;
    }

    /**
     * The stand-in has no interactive mode, so the flag changes nothing.
     */
    public void run(boolean embedded)
    {
        exitStatus = convert();
    }

    public int getExitStatus()
    {
        return exitStatus;
    }

    private int convert()
    {
        File file = parameters.file;
        File destination = parameters.destination;
        if(file == null || !file.isFile() || !file.canRead()) return 5;
        if(destination == null || !destination.isDirectory() || !destination.canRead() || !destination.canWrite()) return 6;

        // The experiment name is the file name up to its first dot, e.g. "140321a.tif" gives
        // "140321a": six date digits, a lower-case letter, an optional upper-case letter.
        String experiment = file.getName().split("\\.")[0];
        if(!experiment.matches("^[0-9]{6}[a-z][A-Z]?.*$")) return 7;
        SimpleDateFormat date = new SimpleDateFormat("yyMMdd");
        date.setLenient(false);
        try
        {
            date.parse(experiment.substring(0, 6));
        } catch(ParseException pe) {
            return 8;
        }

        List<Raster> slices = new ArrayList<Raster>();
        try(ImageInputStream iis = ImageIO.createImageInputStream(file))
        {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
            if(!readers.hasNext()) return 1;
            ImageReader reader = readers.next();
            reader.setInput(iis);
            int pages = reader.getNumImages(true);
            for(int z = 0; z < pages; z++) slices.add(reader.read(z).getRaster());
            reader.dispose();
        } catch(IOException | RuntimeException ex) {
            return 1;
        }
        if(slices.isEmpty()) return 1;

        Raster first = slices.get(0);
        try
        {
            for(int c = 0; c < first.getNumBands(); c++)
            {
                File vtk = new File(destination, String.format("%s_t000_ch%02d.vtk", experiment, c));
                writeChannel(vtk, experiment, slices, c);
            }
        } catch(IOException | RuntimeException ex) {
            return 1;
        }
        return 0;
    }

    /**
     * Legacy VTK, binary (big-endian): 8-bit samples as unsigned_char, others as unsigned_short.
     */
    private static void writeChannel(File vtk, String experiment, List<Raster> slices, int band) throws IOException
    {
        Raster first = slices.get(0);
        int w = first.getWidth(), h = first.getHeight(), d = slices.size();
        boolean bytes = first.getSampleModel().getSampleSize(band) <= 8;
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(vtk)));
        try
        {
            out.writeBytes("# vtk DataFile Version 3.0\n" + experiment + "\nBINARY\nDATASET STRUCTURED_POINTS\n"
                    + "DIMENSIONS " + w + " " + h + " " + d + "\nSPACING 1 1 1\nORIGIN 0 0 0\n"
                    + "POINT_DATA " + ((long) w * h * d) + "\nSCALARS scalars " + (bytes ? "unsigned_char" : "unsigned_short")
                    + " 1\nLOOKUP_TABLE default\n");
            for(Raster slice : slices)
                for(int y = 0; y < h; y++)
                    for(int x = 0; x < w; x++)
                    {
                        int v = slice.getSample(x, y, band);
                        if(bytes) out.writeByte(v);
                        else out.writeShort(v);
                    }
        } finally {
            out.close();
        }
    }
}
