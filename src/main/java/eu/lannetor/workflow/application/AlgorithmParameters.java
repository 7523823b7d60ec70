/*
 * Holds a Properties set with typed getters and setters, optionally tied to a file that is loaded
 * on construction and written back by store(). Algorithm.run stores it before starting whenever a
 * file is set, and does not start if that write fails.
 */
package eu.lannetor.workflow.application;

import eu.lannetor.workflow.utils.DecimalNumberFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class AlgorithmParameters extends Properties
{

    private File parameters = null;

    public AlgorithmParameters(){}

    public AlgorithmParameters(String path)
    {
        this(new File(path));
    }

    public AlgorithmParameters(File f)
    {
        // The file is kept even when reading fails, so a missing file gives an empty set that
        // store() can create later.
        parameters = f;
        try(FileReader fr = new FileReader(parameters))
        {
            this.load(fr);
        } catch(FileNotFoundException ex) {
        } catch (IOException ex) {}
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        String ret = super.getProperty(key);
        if(ret == null) return defaultValue;
        // Only "false", "0" and the empty string read as false; any other value, e.g. "no", reads
        // as true. setBoolean writes "1" or "0", which reads back correctly.
        return (!"false".equals(ret) && !"0".equals(ret) && !"".equals(ret));
    }
    public void setBoolean(String key, boolean value)
    {
        super.setProperty(key, value ? "1" : "0");
    }
    public double getNumber(String key, double defaultValue)
    {
        String ret = super.getProperty(key);
        if(ret == null) return defaultValue;
        try
        {
            // An unparseable value such as "abc" yields defaultValue, the same as a missing key.
            return Double.parseDouble(ret);
        } catch(NumberFormatException nfe) {}
        return defaultValue;
    }
    public void setNumber(String key, double value, int decimal)
    {
        DecimalNumberFormat dnf = new DecimalNumberFormat(decimal);
        super.setProperty(key, dnf.format(value));
    }

    public String getString(String key, String defaultValue)
    {
        return super.getProperty(key, defaultValue);
    }
    public void setString(String key, String value)
    {
        super.setProperty(key, value);
    }

    public File getFile()
    {
        return parameters;
    }
    public void setFile(File f)
    {
        parameters = f;
    }

    public boolean store()
    {
        // Without an associated file nothing is written and false is returned.
        if(parameters == null) return false;
        return this.store(parameters);
    }

    public boolean store(File f)
    {
        try(FileWriter writer = new FileWriter(f))
        {
            this.store(writer, "");
            return true;

        } catch(IOException ex) {
            return false;
        }
    }

    public void copy(AlgorithmParameters ap)
    {
        // Copies every key of ap over this set, replacing equal keys and keeping the others; the
        // associated file is not changed.
        Enumeration<Object> keys = ap.keys();
        while(keys.hasMoreElements())
        {
            String k = keys.nextElement().toString();
            this.setProperty(k, ap.getProperty(k));
        }
    }

}
