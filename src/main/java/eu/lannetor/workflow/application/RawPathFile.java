/*
 * Points at one lineage directory and rewrites one two-line slot of its rawPaths.txt so it refers
 * to a new series of per-time-point files. A load method must succeed first, since updateFile
 * reads the chosen directory. Each update writes the whole file to a temporary copy and then swaps
 * it in, keeping the old file until the swap succeeds.
 */
package eu.lannetor.workflow.application;

import eu.lannetor.workflow.utils.GenericDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class RawPathFile {
	private File tracking = null;
	public boolean load(File tr)
	{
		if(!tr.exists() || !tr.isDirectory())
			return false;
		this.tracking = tr;
		return true;
	}
	/**
	 * Lists subdirectories of the MovIT parameter path whose names start with name; none gives
	 * false, one is taken directly, and several open a choice dialog whose cancel also gives
	 * false.
	 */
	public boolean load(final String name)
	{
		File[] trackings = new File(AlgorithmHelp.getParameterPath(AlgorithmHelp.MOVIT)).listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				return pathname.isDirectory() && pathname.getName().startsWith(name);
			}
		});
		if(trackings==null || trackings.length==0)
			return false;
		if(trackings.length==1)
			tracking = trackings[0];
		else {
			FileToFilename[] choiceTrackings = new FileToFilename[trackings.length];
			for(int f = 0 ; f<trackings.length ; f++)
				choiceTrackings[f] = new FileToFilename(trackings[f]);
			GenericDialog gdtracking = new GenericDialog(null, true);
			gdtracking.addChoices("MovIT destination:",null,choiceTrackings,null);
			gdtracking.setLocationRelativeTo(null);
			gdtracking.setTitle("Select the target lineage");
			gdtracking.showDialog();
			if(gdtracking.wasCanceled())
				return false;
			tracking = (File) gdtracking.getNextChoice();
		}
		return true;
	}
	public boolean updateNucleusRawdata(File rawdata)
	{
		return updateFile(rawdata, 1);
	}
	public boolean updateMembraneRawdata(File rawdata)
	{
		return updateFile(rawdata, 2);
	}
	public boolean updateNucleusSegmentation(File polydata)
	{
		return updateFile(polydata, 15);
	}
	public boolean updateMembraneSegmentation(File polydata)
	{
		return updateFile(polydata, 16);
	}

	/**
	 * Slot must be 1 to 18; the file is treated as 18 slots of two lines each.
	 */
	public boolean updateFile(File data, int slot)
	{
		if(slot>18 || slot<1) {
			System.out.println("Unable to update file: "+slot+" is out of lines");
			return false;
		}
		String name = data.getName();
		// For "emb_t012_nuc.tif" indexOf gives 3, so the prefix is "emb_", the suffix is
		// "_nuc.tif", and the path line holds "emb_t;_nuc.tif;emb__nuc.tif;"; no "_t" gives 0.
		int prefixlength = name.indexOf("_t")+1;
		if(prefixlength==0) {
			System.out.println("Unable to update file: no prefix found before '_t'");
			return false;
		}
		String prefix = name.substring(0,prefixlength);
		int suffixstart = name.indexOf("_", prefixlength);
		if(suffixstart==-1) {
			System.out.println("Unable to update file: no suffix found after '_t'");
			return false;
		}
		String suffix = name.substring(suffixstart);
		try {
			File rawPaths = new File(tracking,"rawPaths.txt");
			if(!rawPaths.exists()) {
				System.out.println("Unable to update file: rawPaths.txt not found in "+tracking.getAbsolutePath());
				return false;
			}
			File tmp = File.createTempFile("eu.lannetor.", ".txt");

			FileWriter fw = new FileWriter(tmp);
			FileReader fr = new FileReader(rawPaths);
			BufferedReader br = new BufferedReader(fr);
			// A short file gets empty path lines and all-false flag lines for its missing slots,
			// so the output always has 18 slots; the last line has no trailing newline.
			for(int n = 1 ; n<19 ; n++) {
				String eol = (n==18)?"":"\n";
				if(n==slot) {
					// The slot's old two lines are skipped, so the slots after it stay in place.
					br.readLine();
					br.readLine();
					fw.write(data.getParentFile().getAbsolutePath()+";"+prefix+"t;"+suffix+";"+prefix+suffix+";\n");
					fw.write("true;false;false;false;"+eol);
				} else {
					String line1 = br.readLine();
					String line2 = br.readLine();
					if(line1==null || line2==null) {
						fw.write(";;;;\n");
						fw.write("false;false;false;false;"+eol);
					} else {
						fw.write(line1+"\n");
						fw.write(line2+eol);
					}
				}
			}
			fw.close();
			br.close();
			fr.close();
			// The original becomes a .bak copy first so it can be restored if the temporary file
			// cannot take its name.
			rawPaths.renameTo(new File(rawPaths.getParent(),"rawPaths.txt.bak"));
			if(tmp.renameTo(new File(rawPaths.getParent(),"rawPaths.txt"))) {
				new File(rawPaths.getParent(),"rawPaths.txt.bak").delete();
				return true;
			} else {
				new File(rawPaths.getParent(),"rawPaths.txt.bak").renameTo(rawPaths);
				System.out.println("Unable to update file: unable to move temporary file to rawPaths.txt file");
				return false;
			}
		} catch (IOException ex) {
			System.out.println("Unable to update file: "+ex);
			return false;
		}
	}
}
