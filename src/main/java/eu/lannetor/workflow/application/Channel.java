package eu.lannetor.workflow.application;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * This class is used to represent a channel corresponding to a
 * filename.
 */
public class Channel
{
    private String channel = null;
    private final String filename;

    /** Create a new channel with the filanme fname
     *
     * @param fname the filename where are detected the channel
     */
    public Channel(String fname)
    {
        this.filename = fname;
        this.detectChannels();
    }

    /** Detect the channel from the filename and fill the channel field
     */
    private void detectChannels()
    {
        // The greedy ".*" makes the last "_ch<digits>" win: "emb_ch1_ch02.tif" gives "ch02". With
        // no match, channel stays null.
        Matcher m = Pattern.compile("^.*_(ch[0-9]+).*$").matcher(this.filename);
        if(m.matches())
        {
            this.channel = m.group(1);
        }
    }

    /** Get the filename used to detect the channel
     *
     * @return a String containing the filename where the channel has been
     * detected
     */
    public String getFilename()
    {
        return this.filename;
    }

    /** Get the detected channel from the filename
     *
     * @return a String containing the detected channel
     */
    public String getChannel()
    {
        // null when the filename has no "_ch<digits>" part.
        return this.channel;
    }

    @Override
    public String toString()
    {
        return this.getFilename();
    }
}
