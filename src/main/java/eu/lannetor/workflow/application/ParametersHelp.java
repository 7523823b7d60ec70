/*
 * Holds, as public static constants, the help text and default value for each parameter of five
 * processing steps (GMCF, FBLS, DoG, SimAnn and SubSurf), plus help for the run name. Each group
 * follows one pattern: an article link and an HTML citation, one HTML help string per parameter,
 * then DEFAULT_ values under matching suffixes. A parameter's help and its default can therefore
 * be found from the same suffix. There are no methods and no mutable state; callers read the
 * fields directly.
 */
package eu.lannetor.workflow.application;

/**
 * Fields initialised from literals, or from concatenations of literals, are compile-time
 * constants, so Java copies their values into the classes that read them; those classes must be
 * recompiled after a value here changes.
 */
public class ParametersHelp {

    /***
     * Run name help
     */
    public static final String RUN_NAME = "<html>Run name will have no effect on the algorithm process itself. Naming runs is a convenient<br/>way to use the correct output for the next processes.</html>";



    // GMCF parameters
    public static final String GMCF_ARTICLE = "http://www.sciencedirect.com/science/article/pii/S1361841510000265";
    /**
     * The link above is a plain string, while this citation is wrapped in <html> tags and uses a
     * Unicode escape for an accented letter.
     */
    public static final String GMCF_ARTICLE_REF = "<html>Kriv\u00e1 et al., Medical Image Analysis (2010), 14(4):510-526</html>";

    /**
     * Multi-line help strings join literals with <br/> at the start of each continuation and close
     * </html> only in the last piece, so an added line of text must go before that closing tag.
     */
    public static final String GMCF_K       = "<html>Parameter in \"diffusivity\" function <i>g</i>. Larger K means that edges are stronger"
                                            + "<br/>respected and thus more preserved by the nonlinear diffusion process."
                                            + "<br/>Useful range: 0.1 - 100</html>";
    public static final String GMCF_TAU     = "<html>Time step in discretization of the GMCF nonlinear diffusion model. Larger <i>\u03c4</i> means more" 
                                            + "<br/>smoothing is applied in one time step." 
                                            + "<br/>Useful range: 0.0001 - 0.002</html>"; 
    /**
     * Although named sigma, the text describes this as a time step of the pre-smoothing diffusion,
     * and it shares the useful range of GMCF_TAU.
     */
    public static final String GMCF_SIGMA   = "<html>Time step for the linear diffusion used for pre-smoothing of the image gradient (edge" 
                                            + "<br/>detector) in \"diffusivity\" function <i>g</i> - larger <i>\u03c3</i> means more smoothing of the gradient" 
                                            + "<br/>inside the edge detector thus the final result is less sensitive to noise." 
                                            + "<br/>Useful range: 0.0001 - 0.002</html>";
    public static final String GMCF_EPSILON = "<html>Regularization parameter inside the GMCF model which is used to prevent zero gradients" 
                                            + "<br/>in the denominators of the numerical scheme."
                                            + "<br/>Useful range: 0.000001 - 0.001</html>";
    /**
     * Iterations and time step combine: with the defaults, 10 steps of 0.0002 give a total of
     * 0.002, which is why the useful range is said to depend on tau.
     */
    public static final String GMCF_ITER    = "<html>Number of iterations. Small iteration number means less smoothing of the image, large"
                                            + "<br/>iteration number means stronger smoothing of the image."
                                            + "<br/>Useful range: 5 - 15 (depends on the <i>\u03c4</i> value)</html>";

    /**
     * Each GMCF default lies inside the useful range its help text gives, for example K = 5 within
     * 0.1 - 100 and epsilon 0.0001 within 0.000001 - 0.001.
     */
    public static final double  DEFAULT_GMCF_K              = 5;
    public static final double  DEFAULT_GMCF_TAU            = 0.0002;
    public static final double  DEFAULT_GMCF_SIGMA          = 0.0001;
    public static final double  DEFAULT_GMCF_EPSILON        = 0.0001;
    /**
     * An iteration count, but typed double like the other numeric defaults, so a caller needing a
     * loop bound has to convert it; 10 converts exactly.
     */
    public static final double  DEFAULT_GMCF_ITER           = 10;


    // FBLS parameters
    public static final String FBLS_ARTICLE     = "http://www.kybernetika.cz/content/2007/6/817";
    public static final String FBLS_ARTICLE_REF = "<html>Frolkovi\u010d et al., Kybernetika (2007), 43(6):817-829</html>";

    public static final String FBLS_F           = "<html>Speed of advection in the normal direction." 
                                                + "<br/>Useful value: 1</html>";
    public static final String FBLS_D           = "<html>Strength of the mean curvature flow diffusion." 
                                                + "<br/>Useful range: 0.0001 - 0.01</html>";
    public static final String FBLS_EPSILOND    = "<html>Regularization parameter in the advective part of the FBLS model used to prevent zero" 
                                                + "<br/>gradients in the denominators of the numerical scheme." 
                                                + "<br/>Useful range: 0.000001 - 1</html>";
    public static final String FBLS_EPSILONF    = "<html>Regularization parameter in the mean curvature part of the FBLS model used to prevent" 
                                                + "<br/>zero gradients in the denominators of the numerical scheme." 
                                                + "<br/>Useful range: 0.000001 - 0.001</html>";
    public static final String FBLS_TAU         = "<html>Time step of the FBLS center detection method. It is restricted by the" 
                                                + "<br/>Courant-Fridrichs-Levy (CFL) stability condition." 
                                                + "<br/>Useful range: 0.0005 - 0.00125</html>";
    /**
     * The default of 0.08 sits near the middle of the 0.01 - 0.15 range, between detecting several
     * centers per cell and missing centers.
     */
    public static final String FBLS_THRESHOLD   = "<html>The local maxima which are above this threshold are counted as cell centers at current" 
                                                + "<br/>time step of FBLS. Small threshold means more centers can be detected (including"
                                                + "<br/>inside a single cell), large threshold means less centers can be detected."
                                                + "<br/>Useful range: 0.01 - 0.15</html>";
    /**
     * Set to null, although DEFAULT_FBLS_ITER is 15, so this is the one FBLS parameter with a
     * default but no help text; code displaying help must allow for null.
     */
    public static final String FBLS_ITER        = null;

    public static final double  DEFAULT_FBLS_F          = 1;
    public static final double  DEFAULT_FBLS_D          = 0.00125;
    /**
     * DEFAULT_FBLS_EPSILOND is at the top of its useful range (1) and DEFAULT_FBLS_EPSILONF at the
     * bottom (1E-6), so the two regularisations differ by six orders of magnitude by default.
     */
    public static final double  DEFAULT_FBLS_EPSILOND   = 1.0;
    public static final double  DEFAULT_FBLS_EPSILONF   = 1E-6;
    /**
     * 0.0005 is the lower end of 0.0005 - 0.00125; the help text ties this step to the CFL
     * stability condition.
     */
    public static final double  DEFAULT_FBLS_TAU        = 0.0005;
    public static final double  DEFAULT_FBLS_THRESHOLD  = 0.08;
    public static final double  DEFAULT_FBLS_ITER       = 15;

    // DOG parameters
    public static final String DOG_ARTICLE      = null;
    /**
     * Both article constants of the DoG group are null, so unlike GMCF, FBLS and SubSurf there is
     * no link or citation to show.
     */
    public static final String DOG_ARTICLE_REF  = null;

    /**
     * The three DoG help strings are single lines and give no useful range, unlike every other
     * group.
     */
    public static final String DOG_STDSMALL     = "<html>The smallest possible inter nucleus distance (in \u00b5m).</html>";
    public static final String DOG_STDBIG       = "<html>The largest possible internucleus distance (in \u00b5m).</html>";
    public static final String DOG_THRESHOLD    = "<html>Signal threshold used to remove low pixel value (mainly noise).</html>";

    /**
     * Distances are in micrometres, as the help text says; the defaults span 2 to 16, with the
     * smallest distance below the largest.
     */
    public static final double  DEFAULT_DOG_STDSMALL    = 2;
    public static final double  DEFAULT_DOG_STDBIG      = 16;
    public static final double  DEFAULT_DOG_THRESHOLD   = 0.035;


    // SIMANN parameters
    public static final String SIMANN_ARTICLE     = null;
    /**
     * Null as well, as for DoG.
     */
    public static final String SIMANN_ARTICLE_REF = null;

    /**
     * The parameters here are numbered P1 to P16 rather than named, so the help text is the only
     * description of each; P1 is a proportion between 0.2 and 1.
     */
    public static final String SIMANN_P1    = "<html>Proportion of cells to which simulated annealing is applied: cells are sorted in"
                                            + "<br/>decreasing order of costs and only those with highest costs are processed."
                                            + "<br/>Useful range: 0.2 - 1</html>";
    public static final String SIMANN_P2    = "<html>Number of repetitions of the whole simulated annealing."
                                            + "<br/>Useful range: 1 - 10</html>";
    public static final String SIMANN_P3    = "<html>Number of nearest cells selected to modify the links from a given cell."
                                            + "<br/>Useful range: 1 - 5</html>";
    /**
     * With n cells and i iterations the text gives n*i link modifications: at the defaults P1 =
     * 0.5 and P4 = 11, a population of 200 cells has 100 processed, giving 1100 tentative
     * modifications in each of the P2 = 3 repetitions.
     */
    public static final String SIMANN_P4    = "<html>Number of iterations by cell: if <i>n</i> cells are being processed with <i>i</i> iterations, simulated"
                                            + "<br/>annealing will perform <i>n*i</i> tentative link modifications."
                                            + "<br/>Useful range: 1 - 20</html>";
    /**
     * A default of 0.1 means such a cost rise is accepted one time in ten at the start; P6 applies
     * the same rule to the final temperature with 0.001, one in a thousand.
     */
    public static final String SIMANN_P5    = "<html>The initial temperature is computed to make the probability of accepting a move (when" 
                                            + "<br/>the cost increases by an amount equal to the average of the 100 highest costs in the" 
                                            + "<br/>cell population) equal to this parameter."
                                            + "<br/>Useful range: 0 - 0.3</html>";
    public static final String SIMANN_P6    = "<html>Analog to the initial probability to determine the final temperature."
                                            + "<br/>Useful range: 0 - 0.01</html>";
    /**
     * P7 to P16 weight separate cost terms; the defaults of P10 and P11 (190 and 140) are far
     * above the rest, so ending or starting a lineage weighs much more than the other terms.
     */
    public static final String SIMANN_P7    = "<html>Coefficient of the cost associated to the deformation of the tissue between time" 
                                            + "<br/><i>t</i> and time <i>t+1</i> (this deformation depends on the choice of links)."
                                            + "<br/>Useful range: 1 - 3</html>";
    public static final String SIMANN_P8    = "<html>Coefficient of a cost to enforce symmetric behaviors of daughter cells."
                                            + "<br/>Useful range: 0 - 10</html>";
    public static final String SIMANN_P9    = "<html>Coefficient of a cost enforcing some inertia (to cope with noise)."
                                            + "<br/>Useful range: 0 - 10</html>";
    public static final String SIMANN_P10   = "<html>Coefficient of a cost to penalize the end of a lineage branche (i.e. the" 
                                            + "<br/>disappearance of a cell)."
                                            + "<br/>Useful range: 100 - 200</html>";
    public static final String SIMANN_P11   = "<html>Coefficient to penalize the appearance of a cell out of no former lineage."
                                            + "<br/>Useful range: 100 - 200</html>";
    public static final String SIMANN_P12   = "<html>Coefficient to penalize divisions occurring to early after a former division."
                                            + "<br/>Useful range: 0 - 10</html>";
    public static final String SIMANN_P13   = "<html>Coefficient of a cost penalizing acceleration."
                                            + "<br/>Useful range: 0 - 7</html>";
    /**
     * Only the coefficient is a constant here; this class has no constant for the speed threshold
     * itself.
     */
    public static final String SIMANN_P14   = "<html>Coefficient of a cost for speeds above a certain threshold (the threshold" 
                                            + "<br/>is hardcoded)."
                                            + "<br/>Useful range: 0 - 10</html>";
    public static final String SIMANN_P15   = "<html>Coefficient of a cost incurring when a cell at time <i>t+1</i> is not linked to" 
                                            + "<br/>its closest neighbor at time <i>t</i>."
                                            + "<br/>Useful range: 0 - 50</html>";
    public static final String SIMANN_P16   = "<html>Coefficient, only used when some external information about division is available,"
                                            + "<br/>to favor sisterhood of simultaneously born cells."
                                            + "<br/>Useful range: 0 - 50</html>";

    /**
     * The defaults follow P1 to P16 in order, and each lies inside its help text's useful range;
     * counts such as P2, P3 and P4 are stored as double like the others.
     */
    public static final double DEFAULT_SIMANN_P1    = 0.5;
    public static final double DEFAULT_SIMANN_P2    = 3;
    public static final double DEFAULT_SIMANN_P3    = 1;
    public static final double DEFAULT_SIMANN_P4    = 11;
    public static final double DEFAULT_SIMANN_P5    = 0.1;
    public static final double DEFAULT_SIMANN_P6    = 0.001;
    public static final double DEFAULT_SIMANN_P7    = 1;
    public static final double DEFAULT_SIMANN_P8    = 5;
    public static final double DEFAULT_SIMANN_P9    = 1;
    public static final double DEFAULT_SIMANN_P10   = 190;
    public static final double DEFAULT_SIMANN_P11   = 140;
    public static final double DEFAULT_SIMANN_P12   = 2;
    public static final double DEFAULT_SIMANN_P13   = 2;
    public static final double DEFAULT_SIMANN_P14   = 3;
    public static final double DEFAULT_SIMANN_P15   = 20;
    public static final double DEFAULT_SIMANN_P16   = 10;

    
    // SubSurf parameters
    public static final String SUBSURF_ARTICLE = "http://www.sciencedirect.com/science/article/pii/S0010482511000539";
    public static final String SUBSURF_ARTICLE_REF = "<html>Mikula et al., Comp. Bio. Med. (2010), 41(6):326-339</html>";

    /**
     * Same role as GMCF_K but with a much higher useful range, 100 - 10000, and a default of 1000.
     */
    public static final String SUBSURF_K                = "<html>Parameter in edge detection function <i>g</i>. Larger K means that edges (but also"
                                                        + "<br/>noisy structures) are stronger respected by the segmentation process."
                                                        + "<br/>Useful range: 100 - 10000</html>";
    public static final String SUBSURF_VADV             = "<html>Speed of advection in the SubSurf model."
                                                        + "<br/>Useful range: 1 - 20</html>";
    public static final String SUBSURF_VCURV            = "<html>Strength of the mean curvature flow regularization in SubSurf model."
                                                        + "<br/>Useful range: 0.1 - 5.0</html>";
    /**
     * With DEFAULT_SUBSURF_VADV = 10 the bound 1/speed is 0.1, exactly DEFAULT_SUBSURF_TAU, so
     * raising the advection default without lowering the time step breaks the stated condition.
     */
    public static final String SUBSURF_TAU              = "<html>Time step for the segmentation method. It is restricted by the Courant-Fridrichs-Levy"
                                                        + "<br/>(CFL) stability condition in advective part of SubSurf model and should not be larger"
                                                        + "<br/>than 1/Speed of advection."
                                                        + "<br/>Useful range: 0.05 - 1</html>";
    public static final String SUBSURF_SIGMA            = "<html>Time step for the linear diffusion used for pre-smoothing of the segmented image"
                                                        + "<br/>gradients (edge detector). Larger <i>\u03c3</i> means more smoothing of the gradient inside"
                                                        + "<br/>the edge detector thus the final segmentation result is less sensitive to noise but"
                                                        + "<br/>it can be oversmoothed as well."
                                                        + "<br/>Useful range: 0.0001 - 0.002</html>";
    public static final String SUBSURF_EPSILON          = "<html>Regularization parameter which is used to prevent zero gradients in" 
                                                        + "<br/>denominators of the numerical scheme."
                                                        + "<br/>Useful value: 0.000001</html>";
    /**
     * The default of 1 leaves the gradient norm unchanged; 2 would square it.
     */
    public static final String SUBSURF_EDGEPOWER        = "<html>Parameter inside the function <i>g</i>. The norm of gradient is raised to the power you chose."        
                                                        + "<br/>Useful range: 1 - 6</html>";
    /**
     * This and SUBSURF_CONVOLUTIONPMC describe on/off switches, backed by the boolean defaults
     * true and false.
     */
    public static final String SUBSURF_CONVOLUTIONU     = "<html>Apply the linear diffusion smoothing (convolution) to segmented images.<br/></html>";
    public static final String SUBSURF_CONVOLUTIONPMC   = "<html>Apply the linear diffusion smoothing (convolution) to the edge detector function" 
                                                        + "<br/>evaluated in each voxel.</html>";
    /**
     * One help text covers two defaults, DEFAULT_SUBSURF_ITER_NUCLEI (250) and
     * DEFAULT_SUBSURF_ITER_MEMBRANES (1200), each inside the range the text gives for its case;
     * there is no single DEFAULT_SUBSURF_ITER.
     */
    public static final String SUBSURF_ITER             = "<html>Number of time steps in segmentation process."
                                                        + "<br/>Useful range for nuclei: 200 - 500<br/>Useful range for membranes: 1000 - 2000</html>";
    public static final String SUBSURF_EMBRYOTYPE       = "<html>Segmentation is automatically adjusted using the type of data processed. <i>Danio rerio</i>"
                                                        + "<br/>tends to have small packed cells whereas sea urchins and Phallusia have bigger cells.</html>";
    /**
     * SUBSURF_WARNING_CENTERS repeats this text word for word and only adds "(next panel)" to the
     * last sentence, so the two stay in step only if both are edited.
     */
    public static final String SUBSURF_CENTERS      = "<html>The SubSurf segmentation algorithm can be run directly on the detected centers' output coming<br/>"
                                         + "from either FBLS or DoG methods (see paper, Fig. 1). To obtain better results, however, you can<br/>"
                                         + "also opt for a preliminary SimAnn processing before SubSurf, since a side-effect of the tracking<br/>"
                                         + "algorithm is to correct and improve the quality of center detection. For this, simply select a SimAnn<br/>"
                                         + "entry in the Centers dropdown menu.</html>";
    public static final String SUBSURF_WARNING_CENTERS = "<html>The SubSurf segmentation algorithm can be run directly on the detected centers' output coming<br/>"
            + "from either FBLS or DoG methods (see paper, Fig. 1). To obtain better results, however, you can<br/>"
            + "also opt for a preliminary SimAnn processing before SubSurf, since a side-effect of the tracking<br/>"
            + "algorithm is to correct and improve the quality of center detection. For this, simply select a SimAnn<br/>"
            + "entry in the Centers dropdown menu (next panel).</html>";

    public static final double  DEFAULT_SUBSURF_K               = 1000;
    public static final double  DEFAULT_SUBSURF_VADV            = 10;
    public static final double  DEFAULT_SUBSURF_VCURV           = 0.2;
    public static final double  DEFAULT_SUBSURF_TAU             = 0.1;
    public static final double  DEFAULT_SUBSURF_SIGMA           = 0.0001;
    public static final double  DEFAULT_SUBSURF_EPSILON         = 0.000001;
    public static final double  DEFAULT_SUBSURF_EDGEPOWER       = 1;
    public static final boolean DEFAULT_SUBSURF_CONVOLUTIONU    = true;
    public static final boolean DEFAULT_SUBSURF_CONVOLUTIONPMC  = false;
    public static final double  DEFAULT_SUBSURF_ITER_NUCLEI     = 250;
    public static final double  DEFAULT_SUBSURF_ITER_MEMBRANES  = 1200;
    /**
     * The only default in the class that is a text label rather than a number or a boolean.
     */
    public static final String  DEFAULT_SUBSURF_EMBRYOTYPE      = "Small packed cells";

}
