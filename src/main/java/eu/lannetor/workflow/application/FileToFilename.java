/*
 * Keeps the same absolute path as the given file, but toString returns only the last name element,
 * e.g. "a.tif".
 */
package eu.lannetor.workflow.application;

import java.io.File;

class FileToFilename extends File
{
    public FileToFilename(File f)
    {
        super(f.getAbsolutePath());
    }

    @Override
    public String toString()
    {
        return super.getName();
    }
}
