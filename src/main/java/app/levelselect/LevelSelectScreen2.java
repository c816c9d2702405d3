/*
 * Shows a level-selection screen: twelve level nodes spread across a map four pages wide, each
 * page 480 pixels, with a detail panel for the selected level and confirm and back buttons. show
 * builds every part in order. Taps on nodes, arrow tap areas and swipe gestures change the shared
 * static fields unlockedCount (the selected level, 1-based) and pageIndex (the visible page). Each
 * change then either rebuilds the detail panel or slides the node and header layers to the new
 * page. dispose clears the UI layer and unloads the textures that loadResources loaded.
 */
package app.levelselect;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.action.CallbackAction;
import app.action2.AbstractAction;
import app.core.BaseScreen;
import app.core.Panel;
import app.core.PatchFactory;
import app.core.SceneManager;
import app.core.SoundManager;
import app.flight.data.Achievement;
import app.flight.data.AnimationData;
import app.flight.data.DialogManager;
import app.flight.data.GameData;
import app.flight.data.GameDataLoader;
import app.flight.data.UiPacks;
import app.hud.GameStage;
import app.hud.StageController;
import app.particle.ParticleActor;
import app.particle.Texture2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.game.GStrRes;
import app.transition.Transition;
import game.animation.AnimationActor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class LevelSelectScreen2 extends BaseScreen
{
	/**
	 * Visible page, kept between 0 and 3. Three nodes fit on each page, so initGroups derives it
	 * from the selection. Arrow taps and flings move it, and every slide target is computed from
	 * it.
	 */
	static int pageIndex;//页面索引
	private Group titleGroup;
	private Group bottomGroup;
	private Group nodeGroup;
	private Group labelGroup;
	private Group scrollGroup;
	private Group headerGroup;
	/**
	 * Despite its name, holds the selected level number. show sets it to GameData.getLevel()
	 * capped at 12, and node taps set it to the tapped index plus one; buildLevelPanel indexes its
	 * tables with it minus one, so it must stay between 1 and 12 there.
	 */
	public static int unlockedCount;
	private ParticleActor leftArrow;
	private ParticleActor rightArrow;
	private Image pageIndicator;
	private Group detailGroup;
	/**
	 * Guards the confirm button so LoadingScreen.showLoading runs once per show even on repeated taps;
	 * show resets it as its last step.
	 */
	static boolean entered;
	/**
	 * Set by the constructor and cleared in dispose.
	 */
	public static LevelSelectScreen2 instance;
	
	
	/**
	 * Extra offsets added to every dot position in addGridDots; at zero they change nothing.
	 */
	final int padX = 0, padY = 0;
	//关卡动画的偏移(x, y)和缩放
	float[][] levelTimings = new float[][]{
		{40,0,.6499999f},{30,-10,.8f},{40,-3,.6499999f},{30,10,.8f},{30,-10,.8f},{30,0,.6499999f},
		{30,-10,.6499999f},{30,-10,.8f},{30,0,.6499999f},{40,10,.8f},{30,-10,.8f},{30,0,.6499999f},
	};
	//格子数量
	byte[][] gridCounts = new byte[][]{
		{2,3,2},{2,3,3},{4,3,2},{4,4,3},{4,3,4},{5,4,3},
		{4,4,5},{5,4,4},{5,4,5},{5,5,4},{4,5,5},{5,5,5},
	};
	/**
	 * Centre of each node in scrollGroup coordinates. The x values rise from 108 to 1836, three
	 * per 480-pixel page: node 3 at x 563 lands at 83 on page 1.
	 */
	int[][] nodePositions = new int[][]{
		{108,554},{248,435},{396,583},{563,467},{694,579},{855,435},
		{1053,585},{1196,441},{1358,592},{1527,438},{1682,612},{1836,435},
	};
	

	/**
	 * Builds a per-frame callback that places and shows the particle on its first run. It finishes
	 * once the accumulated delta reaches the delay; with delay 0 it finishes on that same first
	 * run.
	 */
	private CallbackAction delayedReveal(final ParticleActor particle, final float x, final float y, final float delay) {
		return CallbackAction.obtain(new CallbackAction.Callback() {
			float t = 0;  
			  
			@Override
			public boolean run(float delta, Actor a) {  
				// t is still 0 only before any delta has been added, so the placement happens at
				// the start.
				if (t == 0) {  
					particle.setPosition(x, y);  
					particle.setVisible(true); 
					particle.setScale(1, 1);
				}  
				if (t >= delay) {  
					return true;  
				}  
				t += delta;  
				return false;  
			}  
		});  
	}
	
	@Override
	public void onHide() {
		
	}

	public LevelSelectScreen2()
	{
		instance = this;
	}
	
	/**
	 * Zero-pads to three digits for values 0 to 99, giving region names: 5 gives "005" and 29
	 * gives "029".
	 */
	static String formatLevelNumber(int levelNumber)
	{
		String prefix = levelNumber >= 10 ? "0" : "00";
		return prefix + levelNumber;
	}
	
	/**
	 * The screen's images come from UiPacks.rank and the boss textures, so this must run before
	 * show; dispose unloads both.
	 */
	public static void loadResources()
	{
		GameDataLoader.loadBossTextures();
		UiPacks.loadRank();
	}
	
	/**
	 * Puts scrollGroup inside a clipped Panel on the UI layer, so the node strip is only drawn
	 * within the clip rectangle.
	 */
	void addTitleBar()
	{
		Panel street = new Panel();
		street.setHeight(480);
		street.setWidth(GMain.viewHeight);
		street.setClipBounds(17,0,446,GMain.viewHeight + 0);

		street.addActor(scrollGroup);
		SceneManager.addActor(GLayer.ui, street);
	}
	
	/**
	 * Adds two invisible 70 by 80 tap areas at x 20 and x 390. They surround the arrow particles
	 * that addArrows places at x 48 and 432, height viewHeight - 143.
	 */
	void addPageButtons()
	{
		final int top = GMain.viewHeight - 190;
		
		//左翻页区域
		Actor area = new Actor();
		area.setPosition(20, top);
		area.setWidth(70);
		area.setHeight(80);
		area.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Pre-decrement, then clamp, so a tap on page 0 stays on page 0.
				if(--pageIndex <= 0)
				{
					pageIndex = 0;
				}
				refreshPage();
				super.clicked(event, x, y);
			}
		});
		SceneManager.addActor(GLayer.ui, area);
		
		//右翻页区域
		area = new Actor();
		area.setPosition(390, top);
		area.setWidth(70);
		area.setHeight(80);
		area.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Clamps to the last page, 3, which matches the four pages the map is split into.
				if(++pageIndex >= 4)
				{
					pageIndex = 4 - 1;
				}
				refreshPage();
				super.clicked(event, x, y);
			}
		});
		SceneManager.addActor(GLayer.ui, area);
	}
	
	//添加title bar标签
	void addHeaderLabels()
	{
		// Both groups start off-screen and animate in: titleGroup's images sit 168 below its
		// origin, and bottomGroup starts at viewHeight. The title and page indicator that
		// buildLevelMap added to bottomGroup earlier ride in with it.
		Actor label = new Image(UiPacks.publicPack.findRegion("a1"));
		label.setPosition(0, -168);
		
		titleGroup.addActor(label);
		label = new Image(UiPacks.publicPack.findRegion("c2"));	
		label.setPosition(0, 132);
		bottomGroup.setPosition(0, GMain.viewHeight);
		bottomGroup.addActor(label);
		label = new Image(UiPacks.rank.findRegion("ui0"));	
		label.setPosition(35, -155);
		titleGroup.addActor(label);
		
		// Moves titleGroup up by exactly the 168 offset, so the a1 image ends at y 0.
		titleGroup.addAction(Actions.moveBy(0, 168, 0.5f));
		SceneManager.addActor(GLayer.ui, titleGroup);
		
		// bottomGroup ends at viewHeight - 192, so the c2 image at 132 settles at viewHeight - 60.
		bottomGroup.addAction(Actions.moveBy(0, -192, 0.899999f));
		SceneManager.addActor(GLayer.ui, bottomGroup);
	}

	/**
	 * Creates looping arrow particles and hides an arrow on the first or last page. It must run
	 * after buildLevelMap, because the page buttons it adds call refreshPage, which uses
	 * pageIndicator.
	 */
	void addArrows()
	{
		Texture2 p = GameStage.findParticle("ui_leftarrow");
		leftArrow = p.create(48, GMain.viewHeight - 143);
		leftArrow.setLoop(true);
		p = GameStage.findParticle("ui_rightarrow");
		rightArrow = p.create(432, GMain.viewHeight - 143);
		rightArrow.setLoop(true);
		
		SceneManager.addActor(GLayer.ui, leftArrow);
		SceneManager.addActor(GLayer.ui, rightArrow);	
		
		if(pageIndex == 0)
		{
			leftArrow.setVisible(false);
		}
		else
		{
			leftArrow.setVisible(true);
		}
		if(pageIndex == 4 - 1)
		{
			rightArrow.setVisible(false);
		}
		else
		{
			rightArrow.setVisible(true);
		}
		
		addPageButtons();	//添加翻页按钮区域
	}
	
	/**
	 * Builds a group at viewHeight holding the back and confirm buttons, which slides down 60 over
	 * 0.5 seconds. Each button turns gray on touch-down and back to white on touch-up.
	 */
	void addConfirmButtons()
	{
		Group group = new Group();
		group.setPosition(0, GMain.viewHeight);
		
		//返回
		final com.badlogic.gdx.scenes.scene2d.ui.Button b = PatchFactory.createPatchDrawable(
			UiPacks.rank.findRegion("c42up"),
			UiPacks.rank.findRegion("c41down")
			);
		b.setPosition(5, 2);
		b.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				b.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				b.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
			
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Leaves for the pause screen with a 0.3-second fade.
				SoundManager.playSoundLoop("back.ogg");
				Transition transitionEffect = Transition.fade(0.3f, 2, 240, com.badlogic.gdx.math.Interpolation.circleOut);
				transitionTo(GMain.createPauseScreen(), transitionEffect);
				super.clicked(event, x, y);
			}
		});
		group.addActor(b);
		
		//确认, 开始进入游戏
		final com.badlogic.gdx.scenes.scene2d.ui.Button confirm = PatchFactory.createPatchDrawable(
			UiPacks.rank.findRegion("c32up"),
			UiPacks.rank.findRegion("c31down")
			);
		confirm.setPosition(344, -10);
		confirm.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				confirm.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				confirm.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
			
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				SoundManager.playSoundLoop("sure.ogg");
				//点在没通过的关卡上，关卡是锁定的
				int currentChoose = unlockedCount;
				if(currentChoose > GameData.getLevel())
				{
					DialogManager.showMessage(GStrRes.locked.get());
				}
				else
				{
					StageController.setMode((byte) 0);
					if(entered==false)
					{
						entered = true;
						LoadingScreen.showLoading(0, LevelSelectScreen2.this);
					}
				}
				super.clicked(event, x, y);
			}
		});
		group.addActor(confirm);
		group.addAction(Actions.moveBy(0, -60, 0.5f));

		SceneManager.addActor(GLayer.ui, group);
		DialogManager.addTreasureButton(230, 15, group);
	}
	
	/**
	 * Rebuilds the detail panel for the level in unlockedCount. The panel starts at scale 0 and
	 * alpha 0, then fades in while it waits for the delay and scales up with swingOut. show passes
	 * 0.2 seconds; node taps pass 0 after clearing the panel's children.
	 */
	void buildLevelPanel(float delay) {
		detailGroup.setPosition(25, 124);
		detailGroup.setWidth(433);
		detailGroup.setHeight(248);
		detailGroup.setOrigin(detailGroup.getWidth() / 2, detailGroup.getHeight() / 2);
		detailGroup.setScale(0f);
		detailGroup.setColor(1f, 1f, 1f, 0f);
		// Boss data and every table row below use index unlockedCount - 1, so a selection of 0 or
		// above 12 has no row.
		AnimationData bossData = AnimationData.getBossAni(unlockedCount-1);
		//关卡动画
		Panel animPane = new Panel();
		Actor animDisplay = new AnimationActor(
				bossData.getPrimaryName()+"_2","g_0");
		// From levelTimings: for level 1 the row {40, 0, .65} gives scale about 0.55 and position
		// (150, 110).
		animDisplay.setScale(levelTimings[unlockedCount - 1][2]-0.1f);
		animDisplay.setPosition(110 + levelTimings[unlockedCount-1][0], 110 + levelTimings[unlockedCount-1][1]);
		animDisplay.setOrigin(animDisplay.getWidth()/2,animDisplay.getHeight()/2);
		animDisplay.setTouchable(Touchable.disabled);
		// Darkens the preview to 0.1 for a locked level, unless achievement 3 is achieved, which
		// shows every level normally.
		if(unlockedCount > GameData.getLevel())
		{
			//成就还没解锁的关卡
			if(!Achievement.getAchievement(3).isAchieved())
				animDisplay.setColor(0.1f,0.1f,0.1f,1f);
		}

		//background
		Actor background;
		background = new Image(UiPacks.rank.findRegion("c1"));
		
		Texture2 texture = GameStage.findParticle("ui_rank_scan");
		texture.setLoop(true);
		CallbackAction action = LevelSelectScreen.moveActorTo(texture, detailGroup.getWidth() / 2 - 2, 124, this.detailGroup);
		// The scan-particle action from LevelSelectScreen.moveActorTo runs only after the delay
		// and the 0.3-second scale-up.
		AbstractAction seq = Actions.sequence(Actions.delayTime(delay), Actions.scaleTo(1f, 1f, 0.3f, com.badlogic.gdx.math.Interpolation.swingOut), action);
		background.setOrigin(background.getWidth()/2,background.getHeight()/2);
		background.setPosition(0,0);
		detailGroup.addActor(background);	//添加背景
		//数字标签，小关卡号
		Actor subLabel, bigLabel, bottomLabel;
		// Locked levels without achievement 3 get fixed placeholder regions. Otherwise the big
		// label is level + 28 padded (level 1 gives "029", level 12 gives "040") and the small
		// label is the plain level number.
		if(!Achievement.getAchievement(3).isAchieved())
		{
			if(unlockedCount > GameData.getLevel())
			{
				//关卡未解锁
				bigLabel = new Image(UiPacks.rank.findRegion("047"));
				subLabel = new Image(UiPacks.rank.findRegion("050"));
				bottomLabel = new Image(UiPacks.rank.findRegion("049-1"));
			}
			else
			{
				bigLabel = new Image(UiPacks.rank.findRegion(formatLevelNumber(unlockedCount - 1 + 29)));
				subLabel = new Image(UiPacks.rank.findRegion(String.valueOf(unlockedCount)));
				bottomLabel = new Image(UiPacks.rank.findRegion("049"));
			}		}
		else
		{
			bigLabel = new Image(UiPacks.rank.findRegion(formatLevelNumber((unlockedCount - 1) + 29) ));
			subLabel = new Image(UiPacks.rank.findRegion(String.valueOf(unlockedCount)));
			bottomLabel = new Image(UiPacks.rank.findRegion("049"));
		}
		
		bigLabel.setPosition(275, 10);
		subLabel.setPosition(265, 60);
		bottomLabel.setPosition(265, 150);

		detailGroup.addActor(bigLabel);
		detailGroup.addActor(subLabel);
		detailGroup.addActor(bottomLabel);
		//预览动画有遮盖
		animPane.setWidth(433);
		animPane.setHeight(248);
		// Clips the boss preview to a 232-high band starting at y 8, so scaled animations stay
		// inside the panel.
		animPane.setClipBounds(0, 8,433, 232);
		animPane.addActor(animDisplay);
		detailGroup.addActor(animPane);
		
		detailGroup.setTouchable(Touchable.disabled);
		detailGroup.addAction(Actions.wrap(Actions.combine(Actions.fadeIn(0.1f),seq)));	//延时显示
		// The dot rows hang off the bottom label's position, so moving that label also moves the
		// dots.
		addGridDots(unlockedCount - 1, bottomLabel.getX(), bottomLabel.getY());
		SceneManager.addActor(GLayer.ui, detailGroup);
	}
	
	//创建关卡地图
	void buildLevelMap(int offsetX, int offsetY)
	{
		// Builds the map background, the title and page indicator, and all twelve nodes. It adds
		// scrollGroup and headerGroup to the UI layer and slides both to the start page.
		Actor map;
		map = new Image(UiPacks.rankBg.findRegion("002"));
		map.setPosition(offsetX, offsetY);
		map.setScale(2.0f);
		Actor title  = new Image(UiPacks.rank.findRegion("041"));

		this.pageIndicator  = new Image(UiPacks.rank.findRegion("042"));

		title.setPosition(offsetX + 187, offsetY + 89);
		
		// The indicator steps 13 pixels per page: page 2 puts it at offset + 238.
		pageIndicator.setPosition(offsetX + 212 + pageIndex * 13, offsetY + 89);

		pageIndicator.setOrigin(pageIndicator.getWidth() / 2.0f, pageIndicator.getHeight() / 2.0f	);

		headerGroup.addActor(map);	
		bottomGroup.addActor(title);
		bottomGroup.addActor(pageIndicator);

		final ParticleActor marker;
		// A single marker particle, hidden until the reveal animation or a node tap moves it onto
		// a node.
		marker = GameStage.findParticle("ui_current_rank").addTo(nodeGroup, offsetX, offsetY);
		marker.setVisible(false);
		for (int i = 0; i < nodePositions.length; i++)
		{
			// Groove regions run from "016" for node 0 to "027" for node 11.
			Actor groove = new Image(UiPacks.rank.findRegion("0"+(i + 16)));
			groove.setPosition(nodePositions[i][0] - groove.getWidth() / 2, nodePositions[i][1] - groove.getHeight() / 2);
			String rankKey;
			// Without achievement 3, only nodes strictly below the reached level show their number
			// (i + 4, so "004" to "015"); the rest, including the current node, show "003".
			if(!Achievement.getAchievement(3).isAchieved())
			{
				rankKey = GameData.getLevel() > (i + 1) ? formatLevelNumber(i + 4) : "003";
			}
			else
			{
				rankKey = formatLevelNumber(i + 4);
			}
			
			Image label = new Image(UiPacks.rank.findRegion(rankKey));
			//当前排名标签
			Image curLabel  = new Image(UiPacks.rank.findRegion(formatLevelNumber(i + 4)));
			curLabel.setVisible(false);
			
			//最高通过的关卡为当前排名关卡
			int level_ = Math.min(GameData.getLevel(), 12);
			if(level_ == (i + 1))
			{
				curLabel.setPosition(nodePositions[i][0] - curLabel.getWidth() / 2, nodePositions[i][1] - curLabel.getHeight() / 2);
			}
			label.setPosition(nodePositions[i][0] - label.getWidth() / 2, nodePositions[i][1]+ label.getHeight() / 2);

			// The current node gets an animation chain after a 0.8-second wait: label swap, unlock
			// sound, fragment particles at +0.3 s, prompt particles at +0.4 s, then the marker
			// reveal.
			if(Math.min(GameData.getLevel(), 12) == i + 1)
			{
				//当前排名的关卡恰好为已通过的最后一个关卡
				final Texture2 suipian = GameStage.findParticle("ui_rank_suipian");
				Texture2 chooseText = GameStage.findParticle("ui_choose_text");
				Texture2 firstAppear = GameStage.findParticle("ui_rank_shine");
				int[] nodePos = nodePositions[i];

				float delay = 0.0f;
				float offV = groove.getHeight() / 2 + 15;


				CallbackAction displayAction = delayedReveal(marker, nodePos[0], nodePos[1], delay);
				//添加碎片
				CallbackAction applyParticles;
				applyParticles = DialogManager.createDelayedEffect(suipian, nodePos[0], nodePos[1] + offV, nodeGroup, delay + 0.3f  );
				//"选择这个关卡"
				CallbackAction displayPrompt;
				displayPrompt = DialogManager.createDelayedEffect(chooseText, nodePos[0], nodePos[1] + offV, nodeGroup, delay + 0.4f  );
				AbstractAction swapAction = toggleLabels(label, curLabel);

				AbstractAction playSound = DialogManager.playSoundAction("unlockrank.ogg");
				AbstractAction sequence;
				// Node 0 has no earlier node. The second test holds only when the level is 13,
				// where the cap makes i 11; in those cases the chain skips the shine.
				if( i == 0 || (GameData.getLevel() - 1) == i + 1)
				{
					sequence = Actions.sequenceOf( Actions.delayTime(0.8f), swapAction , playSound , applyParticles , displayPrompt , displayAction);
					nodeGroup.addAction(sequence);
				}
				else
				{
					// The shine travels from the previous node to this one over 0.5 seconds. For
					// level 5 (i 4) it goes from (563, 467) to (694, 579).
					AbstractAction effects = buildShineAction( firstAppear, i - 1, 0.5f);
					sequence = Actions.sequenceOf( Actions.delayTime(0.8f),  effects , swapAction, playSound, applyParticles,displayPrompt,displayAction);
					//curLabel显示，label隐藏
					nodeGroup.addAction( sequence );
				}
			}
			
			// Only nodes below the selection made in show get a tap listener, so later taps cannot
			// raise the selection past it.
			if(i < unlockedCount)
			{
				//一些关卡是可以点击的
				final int levelIndex = i;
				//点按关卡
				groove.addListener(new ClickListener()
				{
					@Override
					public void clicked(InputEvent event, float x, float y)
					{
						SoundManager.playSoundLoop("button.ogg");
						//关卡和当前选中的一样，不改
						if(LevelSelectScreen2.unlockedCount == levelIndex + 1)
							return;
						LevelSelectScreen2.unlockedCount = levelIndex + 1;

						marker.setPosition(nodePositions[levelIndex][0], nodePositions[levelIndex][1]);
						marker.setVisible(true);
						// Removes the old panel contents before buildLevelPanel re-adds its
						// images, dots and boss preview.
						detailGroup.clearChildren();	//清空面板
						buildLevelPanel(0);	//根据所选关卡创建面板
						super.clicked(event, x, y);
					}
				});
			}
			nodeGroup.addActor(groove);
			labelGroup.addActor(curLabel);
			nodeGroup.addActor(label);
		}
		scrollGroup.addActor(nodeGroup);
		scrollGroup.addActor(labelGroup);
		// headerGroup moves 35% as far as scrollGroup, in integer math: page 2 gives -960 and
		// -336.
		scrollGroup.addAction(Actions.slideTo(pageIndex * -480, scrollGroup.getY(), 0.2f ));
        headerGroup.addAction(Actions.slideTo(-pageIndex *480 * 35 / 100, headerGroup.getY(), 0.3f));
		SceneManager.addActor(GLayer.ui, headerGroup);
		SceneManager.addActor(GLayer.ui, scrollGroup);
	}
	
	/**
	 * A one-shot callback: it queues a visibility change on each image and finishes on its first
	 * run.
	 */
	AbstractAction toggleLabels(final Image back, final Image front)
	{	//切换标签
		return CallbackAction.obtain(new CallbackAction.Callback()
			{

				@Override
				public boolean run(float delta, Actor actor)
				{

					back.addAction(Actions.visible(false));
					front.addAction(Actions.visible(true));

					return true;
				}

			});
	}
	
	/**
	 * Slides to the page in pageIndex and updates the indicator and arrows. The touchUp handlers
	 * in addSwipeListener repeat these steps, so changes must be made in all three places.
	 */
	void refreshPage()
	{
		scrollGroup.addAction(Actions.slideTo(-pageIndex * 480, scrollGroup.getY(), 0.3f ));
		headerGroup.addAction(Actions.slideTo(-pageIndex*480 * 35 / 100, headerGroup.getY(), 0.3f));
		// Uses x 212 without the map offset, which matches buildLevelMap only because show passes
		// offset 0.
		pageIndicator.addAction(Actions.positionAt(212 + pageIndex * 13, pageIndicator.getY()));

		leftArrow.setVisible(pageIndex == 0 ? false : true);
		rightArrow.setVisible(pageIndex == 4 - 1 ? false : true);
	}
	//标签的动画特效
	AbstractAction buildShineAction(final Texture2 lightTex, final int levelIndex, final float frames)
	{
		//光效从该关卡移动到下一关卡
		return CallbackAction.obtain(new CallbackAction.Callback()
			{
				// Created on the first run at node levelIndex and slid to node levelIndex + 1, so
				// levelIndex must be 10 or less. The callback ends once the summed delta reaches
				// frames, which is a time in seconds.
				ParticleActor actor;
				float time = 0;  
				@Override
				public boolean run(float delta, Actor a)
				{

					if (time == 0)
					{
						Texture2 t = lightTex;
						actor = t.addTo(nodeGroup,	nodePositions[levelIndex][0], nodePositions[levelIndex][1]);
						actor.addAction(Actions.slideTo(nodePositions[levelIndex + 1][0], nodePositions[levelIndex + 1][1], frames )   );
						nodeGroup.addActor(actor);
					}
					time += delta;
					if (time >= frames)
					{
						return true;
					}  
					return false;
				}

			});
	}
	
	/**
	 * For each row of gridCounts[currentLevel], adds that many dots: level 1's {2, 3, 2} gives 7
	 * dots in three rows.
	 */
	void addGridDots(int currentLevel, float x, float y)
	{
		for (int row = 0; row < gridCounts[currentLevel].length; row++)
		{
			for (int col = 0; col < gridCounts[currentLevel][row]; col++)
			{
				//点
				Image dot = new Image(UiPacks.rank.findRegion("048"));
				// Dots are 12 apart across and 22 apart between rows: with the bottom label at
				// (265, 150), the first dot is at (303, 156).
				dot.setPosition(38 + x + padX + col * 12, 6 + y + padY + row * 22);
				detailGroup.addActor(dot);
			}
		}
	}
	
	/**
	 * Groups are made anew on each show, so nothing from an earlier show is reused.
	 */
	void initGroups()
	{
		detailGroup = new Group();
		titleGroup = new Group();
		bottomGroup = new Group();
		nodeGroup = new Group();
		labelGroup = new Group();
		scrollGroup = new Group();
		headerGroup = new Group();
		// Integer division puts three levels on a page: level 4 gives page 1, level 12 gives page
		// 3, and a level of 0 gives -1/3, which is 0.
		pageIndex = (unlockedCount - 1) / 3;
	}
	
	/**
	 * Adds the same gesture handling both to an input actor over the map area and to scrollGroup
	 * itself. Pans drag the strip, flings step pageIndex, and touchUp snaps to the page pageIndex
	 * names.
	 */
	void addSwipeListener()
	{//添加滑动监听器
		Actor a = new Actor();
		a.setPosition(0 + 15, 335 + 37);
		a.setWidth(465 + 0);
		a.setHeight(300 + 0);
		a.addListener(new ActorGestureListener(){
				@Override
				public void fling(InputEvent event, float x, float y, int pointer)
				{
					// In ActorGestureListener the x passed to fling is the horizontal velocity:
					// zero or rightward goes to the previous page, and leftward goes to the next.
					if(x >= 0.0f)
					{
						if (--pageIndex <= 0)
						{
							pageIndex = 0;
						}
					}
					else
					{
						if (++pageIndex >= 4)
						{
							pageIndex = 4 - 1;
						}
					}
					super.fling(event, x, y, pointer);
				}
				@Override
				public void pan(InputEvent event,
					float x, float y,
					float deltaX, float deltaY)
				{
					// Moves scrollGroup freely while dragging; headerGroup and the indicator only
					// follow on touchUp.
					scrollGroup.setX((scrollGroup.getX() + deltaX));
					super.pan(event, x, y, deltaX, deltaY);
				}

				@Override
				public void touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					super.touchDown(event, x, y, pointer, button);
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					// Snaps the strip back to a page boundary, which also removes any leftover pan
					// offset.
					scrollGroup.addAction(Actions.slideTo(-pageIndex * 480, scrollGroup.getY(), 0.3f ));
					headerGroup.addAction(Actions.slideTo(-pageIndex *480 * 35 / 100, headerGroup.getY(), 0.3f));
					pageIndicator.addAction(Actions.positionAt(212 + pageIndex * 13, pageIndicator.getY()));
					leftArrow.setVisible(pageIndex == 0 ? false : true);
					rightArrow.setVisible(pageIndex == 4 - 1 ? false : true);
					super.touchUp(event, x, y, pointer, button);
				}

			});
		// Handles gestures that land on scrollGroup's own children, such as the nodes; its steps
		// must match the listener above.
		scrollGroup.addListener(new ActorGestureListener(){
				@Override
				public void fling(InputEvent event, float x, float y, int pointer)
				{
					if(x >= 0.0f)
					{
						if (--pageIndex <= 0)
						{
							pageIndex = 0;
						}
					}
					else
					{
						if (++pageIndex >= 4)
						{
							pageIndex = 4 - 1;
						}
					}

					super.fling(event, x, y, pointer);
				}
				@Override
				public void pan(InputEvent event,
					float x, float y,
					float deltaX, float deltaY)
				{
					scrollGroup.setX((scrollGroup.getX() + deltaX));
					super.pan(event, x, y, deltaX, deltaY);
				}

				@Override
				public void touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					super.touchDown(event, x, y, pointer, button);
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					scrollGroup.addAction(Actions.slideTo(-pageIndex * 480, scrollGroup.getY(), 0.3f   ));
					headerGroup.addAction(Actions.slideTo(-pageIndex *480 * 35 / 100, headerGroup.getY(), 0.3f)   );
					pageIndicator.addAction(Actions.positionAt(212 + pageIndex * 13, pageIndicator.getY())   );
					leftArrow.setVisible(pageIndex == 0 ? false : true);
					rightArrow.setVisible(pageIndex == 4 - 1 ? false : true);
					super.touchUp(event, x, y, pointer, button);
				}

			});
		SceneManager.addActor(GLayer.ui, a);
	}
	
	/**
	 * Undoes loadResources and the scene id set in show, and releases the static instance.
	 */
	@Override
	public void dispose()
	{
		SceneManager.disposeLayer(GLayer.ui);
		GameDataLoader.unloadBossTextures();
		UiPacks.unloadRank();
		GMain.setSceneId(-1 );

		instance = null;
	}
	
	@Override
	public void show()
	{
		// The cap at 12 keeps unlockedCount inside the twelve-row tables, so buildLevelPanel can
		// index them safely.
		GMain.setSceneId(3);
		unlockedCount = GameData.getLevel();
		
		if(unlockedCount > 12)
			unlockedCount = 12;
		// initGroups must come first because every later step adds to its groups. buildLevelMap
		// also precedes addArrows, so pageIndicator exists before any refreshPage call.
		initGroups();
		
		buildLevelMap(0, 0);
		addSwipeListener();
		addHeaderLabels();
		addConfirmButtons();
		addTitleBar();
		buildLevelPanel(0.2f);
		addArrows();//左右切换关卡
		entered = false;
		GMain.screenManager.showScreen();
	}
}
