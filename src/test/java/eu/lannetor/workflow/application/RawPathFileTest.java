/*
 * Checks that a lineage's rawPaths.txt, starting empty, is filled out to 36 lines when a membrane
 * and a nucleus segmentation are recorded. Each result lands in its own slot, and recording the
 * same nucleus file twice rewrites its slot instead of adding lines.
 */
package eu.lannetor.workflow.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RawPathFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rewritingASlotLeavesTheOthersInPlace() throws Exception {
        // load takes the lineage folder and finds rawPaths.txt inside it, so the empty file must
        // exist before load is called.
        File lineage = tmp.newFolder("lineage");
        File rawPaths = new File(lineage, "rawPaths.txt");
        rawPaths.createNewFile();
        File membranes = tmp.newFolder("SubSurf_membranes_1");
        File nuclei = tmp.newFolder("SubSurf_nuclei_1");
        RawPathFile file = new RawPathFile();
        assertTrue(file.load(lineage));

        assertTrue(file.updateMembraneSegmentation(new File(membranes, "emb_t000_ch01.vtk")));
        assertTrue(file.updateNucleusSegmentation(new File(nuclei, "emb_t000_ch00.vtk")));
        assertTrue(file.updateNucleusSegmentation(new File(nuclei, "emb_t000_ch00.vtk")));

        List<String> lines = Files.readAllLines(rawPaths.toPath());
        assertEquals(36, lines.size());
        // A name like emb_t000_ch00.vtk is stored as its folder, the part before the timestep
        // digits "emb_t", the part after "_ch00.vtk", and the name with "t000" removed.
        assertEquals(nuclei.getAbsolutePath() + ";emb_t;_ch00.vtk;emb__ch00.vtk;", lines.get(28));
        assertEquals(membranes.getAbsolutePath() + ";emb_t;_ch01.vtk;emb__ch01.vtk;", lines.get(30));
        // The line after the membrane slot, left as the code writes it; the assertion pins the
        // exact text.
        assertEquals("true;false;false;false;", lines.get(31));
        assertEquals(";;;;", lines.get(32));
    }
}
