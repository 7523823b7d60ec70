/*
 * Maps single-bit algorithm flags to names, executable paths, parameter paths and progress-file
 * paths, all resolved under one shared root folder. Each flag goes through getIndex to a slot in
 * parallel arrays. NONE, a combined mask or an unknown value gives -1, and the getters turn the
 * resulting exception into null, or -1 for progression. findRootFolder should run first: it sets
 * the root and fills the MovIT slots, which start null. The root and the MovIT entries are static,
 * so every caller sees the last setting.
 */
package eu.lannetor.workflow.application;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class AlgorithmHelp
{
    
    /**
     * Each algorithm is one distinct bit, so several can be combined in a mask such as the one
     * findRootFolder returns; NONE is the empty mask.
     */
    public static final int NONE    = 0;
    public static final int GMCF    = 1;
    public static final int FBLS    = 1<<1;
    public static final int DOG     = 1<<2;
    public static final int SUBSURF = 1<<3;
    public static final int SUBSURF_NUCLEI = 1<<4;
    public static final int SUBSURF_MEMBRANES = 1<<5;
    public static final int SIMANN  = 1<<6;
    public static final int COPY_RAWDATA  = 1<<7;
    public static final int UPDATE  = 1<<8;
    public static final int MOVIT   = 1<<9;
    public static final int COPY_LINEAGE   = 1<<10;
    
    
    /**
     * The arrays below are parallel: slot i of each belongs to the flag that getIndex maps to i,
     * e.g. DOG (4) to 2. All of them must keep the same order and a length of eleven.
     */
    private static final String[] SHORT_NAMES = {
        "GMCF", "FBLS", "DoG", "SubSurf", "SubSurf_nuclei", "SubSurf_membranes",
        "SimAnn", "VTK", "Update",
        "MovIT",
        "Lineage"
    };
    
    private static final String[] LONG_NAMES = {
        "Geodesic Mean Curvature Flow",
        "Flux-Based Level Set",
        "Difference of Gaussians",
        "Subjective Surface",
        "Subjective Surface for nucleus segmentation",
        "Subjective Surface for membrane segmentation",
        "Simulated Annealing",
        "VTK copy",
        "Update",
        "Mov-IT",
        "Lineage copy"
    };

    /**
     * Paths are relative to the root folder. A null slot makes getExecutablePath return null; the
     * MovIT slot is filled only by findRootFolder.
     */
    private static final String[] EXECUTABLES = {
        "Algorithmes/Filtering/gmcfFiltering/LaunchLocal.sh",
        "Algorithmes/CenterDetect/LevelsetCenterDetection/LaunchLocal.sh",
        "Algorithmes/CenterDetect/DifferenceGaussian/LaunchLocal.sh",
        null,
        "Algorithmes/Segmentation/NucleiSegmentation/LaunchLocal.sh",
        "Algorithmes/Segmentation/MembraneSegmentation/LaunchLocal.sh",
        "Algorithmes/Tracking/SimulatedAnnealing/LaunchLocal.sh",
        "Algorithmes/Copy/rawdata_copy",
        "update",
        null,
        "Algorithmes/Copy/lineage_copy"
    };

    /**
     * Only GMCF, FBLS, DoG, SimAnn and the two SubSurf variants carry a parameter script here.
     * getParameterPath returns null for the other slots, except MovIT once findRootFolder has set
     * its cache folder.
     */
    private static final String[] PARAMETERS = {
        "Algorithmes/Filtering/gmcfFiltering/Parameters.sh",
        "Algorithmes/CenterDetect/LevelsetCenterDetection/Parameters.sh",
        "Algorithmes/CenterDetect/DifferenceGaussian/Parameters.sh",
        null,
        "Algorithmes/Segmentation/NucleiSegmentation/Parameters.sh",
        "Algorithmes/Segmentation/MembraneSegmentation/Parameters.sh",
        "Algorithmes/Tracking/SimulatedAnnealing/Parameters.sh",
        null,
        null,
        null,
        null
    };
    
    /**
     * These properties files are read by getProgression; a null slot makes getProgression return
     * -1.
     */
    private static final String[] RUN_INFORMATIONS = {
        "Algorithmes/Filtering/gmcfFiltering/.run",
        "Algorithmes/CenterDetect/LevelsetCenterDetection/.run",
        "Algorithmes/CenterDetect/DifferenceGaussian/.run",
        null,
        "Algorithmes/Segmentation/NucleiSegmentation/.run",
        "Algorithmes/Segmentation/MembraneSegmentation/.run",
        "Algorithmes/Tracking/SimulatedAnnealing/.run",
        null,
        null,
        null,
        null
    };


    /**
     * These are the Linux and macOS layouts, relative to the root; findRootFolder copies one pair
     * into the MovIT slots.
     */
    private static final String MOVIT_EXECUTABLE_PATH_LINUX = "movit";
    private static final String MOVIT_EXECUTABLE_PATH_OSX   = "moveit828.app/Contents/MacOS/JavaApplicationStub";
    private static final String MOVIT_PARAMETERS_PATH_LINUX = "MovIT/cache/";
    private static final String MOVIT_PARAMETERS_PATH_OSX   = "cache/";

    /**
     * All relative paths are resolved against this root; getAbsolutePath then resolves a relative
     * root, such as this default, against the process working directory.
     */
    private static String WORKFLOW_PATH = "./";


    public static void setRootFolder(String path)
    {
        WORKFLOW_PATH = path;
    }

    /**
     * Walks up from start to the first directory holding ".lannetor", or to "/", and makes it
     * the root. It then picks the Linux MovIT layout first, macOS second. Returns a mask of
     * algorithms whose executable is missing, e.g. missing DoG and MovIT gives 4 + 512 = 516.
     * SUBSURF and COPY_LINEAGE are never checked.
     */
    public static int findRootFolder(File start)
    {
        // Made absolute first, so the walk up reaches "/" instead of running out of parents.
        start = start.getAbsoluteFile();
        // The walk stops at the marker or at the filesystem root, and that directory becomes the
        // root even without a marker.
        while(!(new File(start, ".lannetor")).exists() &&
                !start.equals(new File("/")))
            start = start.getParentFile();

        AlgorithmHelp.setRootFolder(start.getAbsolutePath());

        // The Linux layout is tested first, so it wins if both exist. If neither is a regular
        // file, the MovIT slots keep their previous value, which is null on the first call.
        File movitlin = new File(WORKFLOW_PATH, MOVIT_EXECUTABLE_PATH_LINUX);
        File movitosx = new File(WORKFLOW_PATH, MOVIT_EXECUTABLE_PATH_OSX);
        if(movitlin.exists() && movitlin.isFile())
        {
            EXECUTABLES[AlgorithmHelp.getIndex(AlgorithmHelp.MOVIT)] = MOVIT_EXECUTABLE_PATH_LINUX;
            PARAMETERS[AlgorithmHelp.getIndex(AlgorithmHelp.MOVIT)] = MOVIT_PARAMETERS_PATH_LINUX;
        }
        else if(movitosx.exists() && movitosx.isFile())
        {
            EXECUTABLES[AlgorithmHelp.getIndex(AlgorithmHelp.MOVIT)] = MOVIT_EXECUTABLE_PATH_OSX;
            PARAMETERS[AlgorithmHelp.getIndex(AlgorithmHelp.MOVIT)] = MOVIT_PARAMETERS_PATH_OSX;
        }
        
        // The bits are distinct and each is checked once, so adding them gives the same result as
        // OR-ing them.
        int ret = 0;

        if(!(new File(AlgorithmHelp.getExecutablePath(AlgorithmHelp.GMCF))).exists()) ret += AlgorithmHelp.GMCF;
        if(!(new File(AlgorithmHelp.getExecutablePath(AlgorithmHelp.FBLS))).exists()) ret += AlgorithmHelp.FBLS;
        if(!(new File(AlgorithmHelp.getExecutablePath(AlgorithmHelp.DOG))).exists()) ret += AlgorithmHelp.DOG;
        if(!(new File(AlgorithmHelp.getExecutablePath(AlgorithmHelp.SUBSURF_NUCLEI))).exists()) ret += AlgorithmHelp.SUBSURF_NUCLEI;
        if(!(new File(AlgorithmHelp.getExecutablePath(AlgorithmHelp.SUBSURF_MEMBRANES))).exists()) ret += AlgorithmHelp.SUBSURF_MEMBRANES;
        if(!(new File(AlgorithmHelp.getExecutablePath(AlgorithmHelp.SIMANN))).exists()) ret += AlgorithmHelp.SIMANN;
        if(!(new File(AlgorithmHelp.getExecutablePath(AlgorithmHelp.COPY_RAWDATA))).exists()) ret += AlgorithmHelp.COPY_RAWDATA;
        if(!(new File(AlgorithmHelp.getExecutablePath(AlgorithmHelp.UPDATE))).exists()) ret += AlgorithmHelp.UPDATE;
        // Only the MovIT slot can still be null here, hence the explicit null check before
        // building a File.
        if(getExecutablePath(AlgorithmHelp.MOVIT) == null || !(new File(AlgorithmHelp.getExecutablePath(AlgorithmHelp.MOVIT))).exists()) ret += AlgorithmHelp.MOVIT;
        return ret;
    }

    /**
     * NONE, combined masks and unknown values give null through the out-of-range index -1.
     */
    public static String getLongName(int algo)
    {
        try
        {
            return LONG_NAMES[getIndex(algo)];
        } catch(Exception e) {}
        return null;
    }
    
    public static String getShortName(int algo)
    {
        try
        {
            return SHORT_NAMES[getIndex(algo)];
        } catch(Exception e) {}
        return null;
    }
    
    /**
     * new File with a null child throws, so a null slot (SUBSURF, or MovIT before detection) also
     * ends in null, as an invalid flag does.
     */
    public static String getExecutablePath(int algo)
    {
        try
        {
            return new File(WORKFLOW_PATH, EXECUTABLES[getIndex(algo)]).getAbsolutePath();
        } catch(Exception e) {}
        return null;
    }
    
    public static String getParameterPath(int algo)
    {
        try
        {
            return new File(WORKFLOW_PATH, PARAMETERS[getIndex(algo)]).getAbsolutePath();
        } catch(Exception e) {}
        return null;
    }
    
    /**
     * Reads the "progression" key from the algorithm's run file, so progression=42 gives 42. A
     * missing file, a missing or non-integer key, a null slot or an invalid flag all give -1.
     */
    public static int getProgression(int algo)
    {
        try
        {
            return Integer.parseInt(getRunProperties(algo).getProperty("progression"));
        } catch(FileNotFoundException e) {}
        catch (IOException e) {}
        catch(NumberFormatException nfe) {}
        catch(NullPointerException npe) {}
        catch(ArrayIndexOutOfBoundsException aioobe) {}
        
        return -1;
    }

    private static Properties getRunProperties(int algo)
        throws FileNotFoundException, IOException, NullPointerException
    {
        File runFile = new File(
            AlgorithmHelp.WORKFLOW_PATH,
            AlgorithmHelp.RUN_INFORMATIONS[AlgorithmHelp.getIndex(algo)]
        );
        Properties properties = new Properties();
        // try-with-resources closes the reader even if load fails; the exception then propagates
        // to getProgression.
        try(FileReader reader = new FileReader(runFile))
        {
            properties.load(reader);
        }
        
        return properties;
    }
        
    /**
     * Only exact single flags are accepted; a mask such as GMCF|FBLS (3) falls through to -1.
     */
    private static int getIndex(int algo)
    {
        switch(algo)
        {
            case NONE:      return -1;
            case GMCF:      return 0;
            case FBLS:      return 1;
            case DOG:       return 2;
            case SUBSURF:   return 3;
            case SUBSURF_NUCLEI: return 4;
            case SUBSURF_MEMBRANES: return 5;
            case SIMANN:    return 6;
            case COPY_RAWDATA: return 7;
            case UPDATE:    return 8;
            case MOVIT:     return 9;
            case COPY_LINEAGE: return 10;
        }
        return -1;
    }
}
