/*
 * Keeps one RGB base color and derives shades from it: the base itself, a lighter shade moved
 * toward white, or a darker one scaled toward black, by a fraction that defaults to 0.25.
 */
package eu.lannetor.workflow.gui;

import java.awt.Color;

public class ButtonColor{
        private int[] defaultColor=new int[]{0,0,0};
        
        public ButtonColor(int red, int green, int blue){
            defaultColor[0]=red;
            defaultColor[1]=green;
            defaultColor[2]=blue;
        }
        
        public Color highlight(){
         return highlight(0.25f);   
        }
        
        public Color darklight(){
            return darklight(0.25f);
        }
        
        public Color idlelight(){
            return new Color(defaultColor[0],defaultColor[1],defaultColor[2]);
        }
        
        public Color highlight(float val){            
            // Each channel moves that fraction of its distance to 255, truncated: red 100 at 0.25
            // gives 100+0.25*155=138.
            return new Color((int)(defaultColor[0]+val*(255-defaultColor[0])),(int)(defaultColor[1]+val*(255-defaultColor[1])),(int)(defaultColor[2]+val*(255-defaultColor[2])));
        }
        
        public Color darklight(float val){
            // Scales each channel by 1-val, so 200 at 0.25 becomes 150.
            return new Color((int)(defaultColor[0]*(1-val)),(int)(defaultColor[1]*(1-val)),(int)(defaultColor[2]*(1-val)));
        }
    
}
