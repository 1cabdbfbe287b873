/*
 * Fills in the result page each time it is shown, from state that other classes must have set
 * first. onShow looks up eight text actors by name, sets the page's animation frame from
 * CandyBoard.beginBarFrame, and writes SceneController.score and LevelLoader.scoreTargets[0] into
 * the first pair. The switch then fills and places up to three goal rows. Each goal row reads one
 * SceneController total and its GoalTracker goal, chosen only by the layout number, so frame,
 * totals and goals must agree before the page opens. The casts need the page's own texture to be
 * an AnimatedTexture and each child's texture to be a TextTexture.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.zalrovex.SaveCandyCrush.board.CandyBoard;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.view.BaseView;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.TextTexture;

public final class LevelResultPage extends BaseView
{
	
	/**
	 * The actors pair up by index. finishText1 shows the score and allText1 the target, while
	 * finishText2 to 4 show a goal's total minus its goal and allText2 to 4 show that total. All
	 * eight stay null from construction until the first onShow assigns them.
	 */
	private Actor finishText1;
    private Actor finishText2;
    private Actor finishText3;
    private Actor finishText4;
    private Actor allText1;
    private Actor allText2;
    private Actor allText3;
    private Actor allText4;
    
    /**
     * Static, so all pages share the last frame number until the next onShow overwrites it.
     */
    private static int layout=0;

    /**
     * Only hands the actor to BaseView; the text actors are looked up later in onShow, so no text
     * field may be used before the page is first shown.
     */
    public LevelResultPage(Actor actor)
    {
        super(actor);
    }
    //重写onShow功能
    @Override
    protected final void onShow()
    {    
    	//调用父类中的onShow功能
        super.onShow();
        // The eight children are looked up by name on every onShow. The switch below places and
        // shows only the ones a layout uses.
        finishText1 = findActor("finish1");
        // All eight lookups run before any text is set, since the first pair is written right
        // after them and the switch may reach any of the others; each case dereferences only the
        // fields it uses.
        finishText2 = findActor("finish2");
        finishText3 = findActor("finish3");
        finishText4 = findActor("finish4");
        allText1 = findActor("all1");
        allText2 = findActor("all2");
        allText3 = findActor("all3");
        allText4 = findActor("all4");
        //取棋盘算出的帧号,决定显示哪一帧以及哪些目标数量
        layout = CandyBoard.beginBarFrame;
        ((AnimatedTexture)texture).setMode((byte)4, new short[]{(byte) layout});
        //显示本关得分和目标分数
        ((TextTexture)finishText1.texture).setText(String.valueOf(SceneController.score));
        
        ((TextTexture)allText1.texture).setText(String.valueOf((LevelLoader.scoreTargets[0])));
        
        // layout picks the rows shown. Before the AnimatedTexture call it is narrowed to byte, so
        // only 0 to 127 pass through unchanged. Only scoreTargets[0] is shown as the target score.
        // Each goal row shows the total minus the goal beside the total: a total of 20 and a goal
        // of 5 shows "15" next to "20". When there are goal rows, the score row sits at y 99. A
        // single goal row sits at y 185, two rows sit at y 163 and 222, and a third row sits to
        // the side at x 309, y 192.
        switch(layout)
        {
        
        // Any layout outside 1 to 20, including 0, lands here and shows just the score pair on one
        // line at y 146 instead of 99, with no goal rows. The switch tests the full int while the
        // frame call above got it narrowed to byte, so 130 takes this branch while the frame is
        // set to -126.
        default:
            finishText1.setPosition(201.0F, 146.0F);
            allText1.setPosition(278.0F, 146.0F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            break;

        // Layout 1 reads totalOneA and goalOneA into a single goal row; a total of 9 with a goal
        // of 9 shows "0" beside "9".
        case 1: // '\001'
            finishText1.setPosition(198.0F, 99.0F);
            allText1.setPosition(279.0F, 99.0F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalOneA - GoalTracker.goalOneA)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalOneA)));
            finishText2.setPosition(141F, 185F);
            allText2.setPosition(219F, 185F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            break;
            
        // Layout 2 shows two goal rows, the A pair in row two and the B pair in row three, and it
        // is the only layout that shows both TwoA and TwoB; layouts 3 and 4 show each one alone.
        // In two-row layouts the total in row two sits at x 217 and the total in row three at x
        // 216, not the 219 used for a single row.
        case 2: // '\002'
            finishText1.setPosition(198.0F, 99.0F);
            allText1.setPosition(279.0F, 99.0F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalTwoA - GoalTracker.goalTwoA)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalTwoA)));
            finishText2.setPosition(141.0F, 163.0F);
            allText2.setPosition(217.0F, 163.0F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            ((TextTexture)finishText3.texture).setText(String.valueOf((SceneController.totalTwoB - GoalTracker.goalTwoB)));
           ((TextTexture)allText3.texture).setText(String.valueOf((SceneController.totalTwoB)));
            finishText3.setPosition(141.0F, 222.0F);
            allText3.setPosition(216.0F, 222.0F);
            finishText3.setVisible(true);
            allText3.setVisible(true);
            break;
            
            

        // Same single-row placement as layout 1 but fed from totalTwoA and goalTwoA; the B row
        // that layout 2 fills is not touched here.
        case 3: // '\003'
            finishText1.setPosition(198.0F, 99.0F);
            allText1.setPosition(279.0F, 99.0F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalTwoA - GoalTracker.goalTwoA)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalTwoA)));
            finishText2.setPosition(141.0F, 185.0F);
            allText2.setPosition(219.0F, 185.0F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            break;

        // Shows the B pair of the two-goal set alone, in row two rather than row three where
        // layout 2 puts it: totalTwoB 14 and goalTwoB 6 show "8" beside "14".
        case 4: // '\004'
            finishText1.setPosition(198.0F, 99.0F);
            allText1.setPosition(279.0F, 99.0F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalTwoB - GoalTracker.goalTwoB)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalTwoB)));
            finishText2.setPosition(141.0F, 185.0F);
            allText2.setPosition(219.0F, 185.0F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            break;

        // First of the three-goal-set layouts: 5 shows only the A pair, 6 adds B, and 7 adds C as
        // a side row, so each higher layout repeats the rows before it.
        case 5: // '\005'
            finishText1.setPosition(198.0F, 99.0F);
            allText1.setPosition(279.0F, 99.0F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalThreeA - GoalTracker.goalThreeA)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalThreeA)));
            finishText2.setPosition(141.0F, 185.0F);
            allText2.setPosition(219.0F, 185.0F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            break;
            
            
        // Two rows from totalThreeA and totalThreeB at y 163 and 222, with the same x offsets as
        // layout 2; finishText4 and allText4 are left as they are.
        case 6: // '\006'
            finishText1.setPosition(198.0F, 99.0F);
            allText1.setPosition(279.0F, 99.0F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalThreeA - GoalTracker.goalThreeA)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalThreeA)));
            
            finishText2.setPosition(141.0F, 163.0F);
            allText2.setPosition(217.0F, 163.0F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            
        	((TextTexture)finishText3.texture).setText(String.valueOf((SceneController.totalThreeB - GoalTracker.goalThreeB)));
        	((TextTexture)allText3.texture).setText(String.valueOf((SceneController.totalThreeB)));

            finishText3.setPosition(141.0F, 222.0F);
            allText3.setPosition(216.0F, 222.0F);
            finishText3.setVisible(true);
            allText3.setVisible(true);
            
            break;
            
        // Only this layout and 14 use the fourth pair. Rows two and three keep layout 6's places,
        // and the C row goes beside them at x 309 with its total at 384. That is 75 to the right,
        // the same gap as row three (141 to 216).
        case 7: // '\007'
            finishText1.setPosition(198.0F, 99.0F);
            allText1.setPosition(279.0F, 99.0F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalThreeA - GoalTracker.goalThreeA)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalThreeA)));
            
            
            finishText2.setPosition(141.0F, 163.0F);
            allText2.setPosition(217.0F, 163.0F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
  
            
             ((TextTexture)finishText3.texture).setText(String.valueOf((SceneController.totalThreeB - GoalTracker.goalThreeB)));
        	 ((TextTexture)allText3.texture).setText(String.valueOf((SceneController.totalThreeB)));

            finishText3.setPosition(141.0F, 222.0F);
            allText3.setPosition(216.0F, 222.0F);
            finishText3.setVisible(true);
            allText3.setVisible(true);
            
            
            ((TextTexture)finishText4.texture).setText(String.valueOf((SceneController.totalThreeC - GoalTracker.goalThreeC)));
            ((TextTexture)allText4.texture).setText(String.valueOf((SceneController.totalThreeC)));
            
            // For this side row, totalThreeC 12 and goalThreeC 4 put "8" in finishText4 and "12"
            // in allText4.
            finishText4.setPosition(309F, 192F);
            allText4.setPosition(384F, 192F);
            finishText4.setVisible(true);
            allText4.setVisible(true);
            break;
            
        // Layouts 8 to 10 each show one pair of the four-goal set alone in row two: 8 reads FourA,
        // 9 reads FourB and 10 reads FourC.
        case 8: // '\b'
            finishText1.setPosition(198.0F, 99.0F);
            allText1.setPosition(279.0F, 99.0F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalFourA - GoalTracker.goalFourA)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalFourA)));
            
            finishText2.setPosition(141.0F, 185.0F);
            allText2.setPosition(219.0F, 185.0F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            break;
            
        // Single row from totalFourB and goalFourB, placed like layout 8; the same pair moves to
        // row three in layout 11 and stays in row two in layout 13.
        case 9: // '\t'
            finishText1.setPosition(198.0F, 99.0F);
            allText1.setPosition(279.0F, 99.0F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalFourB - GoalTracker.goalFourB)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalFourB)));
            
            finishText2.setPosition(141.0F, 185.0F);
            allText2.setPosition(219.0F, 185.0F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            break;
            
        // Single row from totalFourC and goalFourC; in layouts 12 and 13 this pair moves down to
        // row three at y 222.
        case 10: // '\n'
            finishText1.setPosition(198.0F, 99.0F);
            allText1.setPosition(279.0F, 99.0F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalFourC - GoalTracker.goalFourC)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalFourC)));
            finishText2.setPosition(141F, 185F);
            allText2.setPosition(219F, 185F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            break;
            
        // Layouts 11 to 13 each show two of the three four-goal pairs and always put the lower
        // letter in row two: 11 is A and B, 12 is A and C, 13 is B and C.
        case 11: // '\013'
            finishText1.setPosition(198F, 99F);
            allText1.setPosition(279F, 99F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalFourA - GoalTracker.goalFourA)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalFourA)));
            finishText2.setPosition(141F, 163F);
            allText2.setPosition(217F, 163F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            
            ((TextTexture)finishText3.texture).setText(String.valueOf((SceneController.totalFourB - GoalTracker.goalFourB)));
           ((TextTexture)allText3.texture).setText(String.valueOf((SceneController.totalFourB)));
            finishText3.setPosition(141F, 222F);
            allText3.setPosition(216F, 222F);
            finishText3.setVisible(true);
            allText3.setVisible(true);
            break;
            
        // A pair in row two and C pair in row three, skipping B; a C total of 10 with a goal of 10
        // shows "0" beside "10".
        case 12: // '\f'
            finishText1.setPosition(198F, 99F);
            allText1.setPosition(279F, 99F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalFourA - GoalTracker.goalFourA)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalFourA)));
            finishText2.setPosition(141F, 163F);
            allText2.setPosition(217F, 163F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            
            ((TextTexture)finishText3.texture).setText(String.valueOf((SceneController.totalFourC - GoalTracker.goalFourC)));
            ((TextTexture)allText3.texture).setText(String.valueOf((SceneController.totalFourC)));
            finishText3.setPosition(141F, 222F);
            allText3.setPosition(216F, 222F);
            finishText3.setVisible(true);
            allText3.setVisible(true);
            break;
            
        // B pair in row two and C pair in row three, at the same coordinates as layouts 11 and 12,
        // so only the data sources differ among the three.
        case 13: // '\r'
            finishText1.setPosition(198F, 99F);
            allText1.setPosition(279F, 99F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalFourB - GoalTracker.goalFourB)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalFourB)));
            finishText2.setPosition(141F, 163F);
            allText2.setPosition(217F, 163F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            
            ((TextTexture)finishText3.texture).setText(String.valueOf((SceneController.totalFourC - GoalTracker.goalFourC)));
      		((TextTexture)allText3.texture).setText(String.valueOf((SceneController.totalFourC)));
            finishText3.setPosition(141F, 222F);
            allText3.setPosition(216F, 222F);
            finishText3.setVisible(true);
            allText3.setVisible(true);
            break;
            
        // All three four-goal pairs: A and B take the two stacked rows and C takes the side row at
        // y 192, the same placement as layout 7 but with the four-goal totals and goals.
        case 14: // '\016'
            finishText1.setPosition(198F, 99F);
            allText1.setPosition(279F, 99F);
            finishText1.setVisible(true);
            allText1.setVisible(true);
            
           ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalFourA - GoalTracker.goalFourA)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalFourA)));
            finishText2.setPosition(141F, 163F);
            allText2.setPosition(217F, 163F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            
           ((TextTexture)finishText3.texture).setText(String.valueOf((SceneController.totalFourB - GoalTracker.goalFourB)));
            ((TextTexture)allText3.texture).setText(String.valueOf((SceneController.totalFourB)));
            finishText3.setPosition(141F, 222F);
            allText3.setPosition(216F, 222F);
            finishText3.setVisible(true);
            allText3.setVisible(true);
            
            ((TextTexture)finishText4.texture).setText(String.valueOf((SceneController.totalFourC - GoalTracker.goalFourC)));
            ((TextTexture)allText4.texture).setText(String.valueOf((SceneController.totalFourC)));
            finishText4.setPosition(309F, 192F);
            allText4.setPosition(384F, 192F);
            finishText4.setVisible(true);
            allText4.setVisible(true);
            break;
            
        // Layouts 15 to 20 each show one five-goal pair alone in row two, in letter order: 15
        // reads FiveA, 16 reads FiveB, and so on up to 20 reading FiveF; no layout shows two of
        // them.
        case 15:
        	  finishText1.setPosition(198.0F, 99.0F);
              allText1.setPosition(279.0F, 99.0F);
              finishText1.setVisible(true);
              allText1.setVisible(true);
              
            ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalFiveA - GoalTracker.goalFiveA)));
            ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalFiveA)));
            finishText2.setPosition(141.0F, 185.0F);
            allText2.setPosition(219.0F, 185.0F);
            finishText2.setVisible(true);
            allText2.setVisible(true);
            break;
            
        // Single row from totalFiveB and goalFiveB at the single-row coordinates, x 141 and 219 at
        // y 185.
        case 16:
        	  finishText1.setPosition(198.0F, 99.0F);
              allText1.setPosition(279.0F, 99.0F);
              finishText1.setVisible(true);
              allText1.setVisible(true);
              
              ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalFiveB - GoalTracker.goalFiveB)));
              ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalFiveB)));
              finishText2.setPosition(141.0F, 185.0F);
              allText2.setPosition(219.0F, 185.0F);
              finishText2.setVisible(true);
              allText2.setVisible(true);
              break;
            
        // Reads totalFiveC and goalFiveC; the score pair above it still sits at y 99, as in every
        // numbered layout.
        case 17:
        	  finishText1.setPosition(198F, 99F);
              allText1.setPosition(279F, 99F);
              finishText1.setVisible(true);
              allText1.setVisible(true);

              ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalFiveC - GoalTracker.goalFiveC)));
              ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalFiveC)));
              finishText2.setPosition(141F, 185F);
              allText2.setPosition(219F, 185F);
              finishText2.setVisible(true);
              allText2.setVisible(true);
              break;
            
        // Reads totalFiveD and goalFiveD; a total of 7 with a goal of 2 shows "5" beside "7".
        case 18:
        	  finishText1.setPosition(198F, 99F);
              allText1.setPosition(279F, 99F);
              finishText1.setVisible(true);
              allText1.setVisible(true);
              
              ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalFiveD - GoalTracker.goalFiveD)));
              ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalFiveD)));
              finishText2.setPosition(141F, 185F);
              allText2.setPosition(219F, 185F);
              finishText2.setVisible(true);
              allText2.setVisible(true);
              break;
            
        // Reads totalFiveE and goalFiveE into finishText2 and allText2 only; rows three and four
        // get no text or position.
        case 19:
        	  finishText1.setPosition(198.0F, 99.0F);
              allText1.setPosition(279.0F, 99.0F);
              finishText1.setVisible(true);
              allText1.setVisible(true);
              
              ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalFiveE - GoalTracker.goalFiveE)));
              ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalFiveE)));
              finishText2.setPosition(141.0F, 185.0F);
              allText2.setPosition(219.0F, 185.0F);
              finishText2.setVisible(true);
              allText2.setVisible(true);
              break;
            
        // Highest layout number handled; 21 and above fall to the default single-line placement
        // with no goal row.
        case 20:
        	 finishText1.setPosition(198.0F, 99.0F);
             allText1.setPosition(279.0F, 99.0F);
             finishText1.setVisible(true);
             allText1.setVisible(true);
            
             ((TextTexture)finishText2.texture).setText(String.valueOf((SceneController.totalFiveF - GoalTracker.goalFiveF)));
              ((TextTexture)allText2.texture).setText(String.valueOf((SceneController.totalFiveF)));
            
              finishText2.setPosition(141.0F, 185.0F);
              allText2.setPosition(219.0F, 185.0F);
              finishText2.setVisible(true);
              allText2.setVisible(true);
              break;
        }
    }
}
