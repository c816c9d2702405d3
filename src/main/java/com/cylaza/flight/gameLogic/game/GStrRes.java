/*
 * Holds the game's display strings as enum constants, each starting with built-in text that can be
 * replaced at runtime from a properties file. loadStrRes reads "<decode>.txt" and overwrites each
 * constant's text with the value under its own name as key. For any decode other than gbk, it also
 * loads "<decode>_res.txt" into a shared lookup that getResName consults. The static fields
 * curDecode and replaceName are shared state, so getResName only maps names after a non-gbk load
 * has finished. saveToGbk writes the current texts back out, one key=value line per constant.
 */
package com.cylaza.flight.gameLogic.game;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import app.core.FileUtils;

import app.core2.GdxHolder;

import com.badlogic.gdx.files.FileHandle;

/**
 * Constant names act as the keys in the loaded and saved files, so renaming a constant breaks
 * matching against existing files.
 */
public enum GStrRes {
    // 获得
    get("获得"),
    cg1("War, war never changes.... \n地球联邦和宇宙殖民的战争再次开始了...."),
    cg2("地球联邦的终极武器“终极机甲”\n终于研制成功！\n为此地球联邦对宇宙殖民展开了复仇战...."),
    cg3("“一年战争”以地球联邦获胜而告终，\n终极机甲成为获胜的关键，并且开始量产，\n地球联邦的力量越来越强大。"),
    teach1("迅影号已研制成功！"),
    teach2("战机升级开启"),
    teach3("你好，我是助手卡洛伊。"),
    teach4("目前只研制成天空号，\n请立即出发，\n为地球联邦争取时间。"),
    teach5("终极机甲充能完毕！"),
    teach6("“Boss挑战”已解锁！"),
    teach7("驾驶舱在战机中心，\n只要不被击中就可以继续战斗！"),
    teach8("点击左下图标，释放必杀。"),
    teach9("点击右下图标，释放护盾。"),
    teach10("绷紧你的神经，下场战斗将更加惨烈。"),
    teach11("要让战机进入暴走状态，\n需要你不停的去吃道具！"),
    teach12("升级战机，让火力更猛!！"),
    teach13("升级战机，让火力更猛!"),
    teach14("左右滑动或点击箭头\n选择其他战机！"),
    teach15("“Boss模式”免费开启！"),
    locked("暂未解锁！"),
    locked1("请完成上一个难度！"),
    locked2("需要所有强化等级达到"),
    shield1("护盾X1"),
    bomb1("必杀X1"),
    life1("生命X1"),
    crystal("宝石X"),
    gift1("恭喜你获得宝石"),
    gift2("恭喜你获得新手礼包，"),
    gift3("护盾X1，必杀X1"),
    gift4("恭喜你获得豪华礼包！"),
    gift5("恭喜你获得"),
    gift6("获得护盾X2,必杀X2,宝石X10000"),
    rank1("通过地球关开启"),
    rank2("通过第一关"),
    rank4("通过第四关并且所有强化等级达到2级"),
    rank6("通过第六关并且所有强化等级达到3级"),
    rank10("通过第十关并且所有强化等级达到4级"),
    rank12("通过全部挑战关卡开启"),
    not_enough("宝石不足"),
    exchange_success("兑换成功"),
    pay_failed("购买失败！"),
    openrank_award("获得护盾X3,必杀X3,宝石X2000"),
    challenge_failed("挑战关卡失败"),
    storyBegin1("驾驶舱在战机中心，\n只要不被击中就可以继续战斗！"),
    storyBegin2("要让战机进入暴走状态，\n需要不停的去吃道具！"),
    storyBegin3("升级战机，让火力更猛!"),
    storyBegin4("“迅影号”特有的追踪弹，会让\n敌人无处可逃。"),
    storyBegin5("BOSS模式有3个难度，分别是\n普通、困难、地狱。"),
    storyBegin6("天火号研制即将完成！"),
    storyBegin7("“天火号”拥有最强大的火力，\n天火将烧尽一切敌人。"),
    storyBegin8("必杀技威力强大，请经常使用。"),
    storyBegin9("BOSS模式中可以获得\n丰厚的奖励。"),
    storyBegin10("终极机甲已经到达战场 \n给敌人最后一击吧！"),
    storyBegin11("终极机甲，宇宙殖民的终结者，\n去复仇吧！"),
    storyBegin12("和平，地球联邦需要和平！\n在这之前，请继续你的征战！\n带给地球和平吧！"),
    storyEnd1("科尔星防守薄弱，立即出击！"),
    storyEnd2("宇宙殖民在卡丽得星上部署了\n重兵，小心！"),
    storyEnd3("下一个目标梦境行星"),
    storyEnd4("下一战将更加残酷！准备好了吗？"),
    storyEnd5("宇宙殖民的援兵已到来，\n去迎战吧！"),
    storyEnd6("敌人更加厉害的援兵已到，再次\n击败他们吧！地球的希望！"),
    storyEnd7("战争进入白热化，胜利是属于\n我们的！"),
    storyEnd8("即将看到胜利的曙光，\n胜利即将来临！"),
    storyEnd9("去吧！地球的希望之光，\n去结束这场战争吧！"),
    storyEnd10("终极机甲已经充能完毕，\n让敌人感受我们的愤怒吧！"),
    storyEnd11("希望的曙光就在前方，\n带给我们胜利吧！联邦的希望！！"),
    storyEnd12("我们胜利了！地球联邦再次\n统治了整个宇宙，谢谢你!"),
    getShield1("获得护盾X1"),
    help("拖动战机：控制战机上下左右移动;\n点击左下必杀图标：召唤机甲编队;\n点击右下护盾图标：使用护盾，将\n屏幕中的敌机子弹转化成资源；\n点击右上暂停图标：暂停游戏\n进入系统选择菜单。"),
    about("游戏名称：飞机大战\n游戏类型：飞行射击类\n客服QQ：100000001\n客服邮箱：support@mail.example\n客服电话：4000000000");


    public enum Decode {
        gbk, iso8859_1
    };

    /**
     * Filled only by loadStrRes for a non-gbk decode, and read only by getResName.
     */
    private static Properties replaceName = new Properties();

    /**
     * Under gbk the input is returned unchanged; otherwise it is looked up, and an unmapped name
     * yields null.
     */
    public static String getResName(String input) {
        if (curDecode == Decode.gbk) {
            return input;
        } else {
            return replaceName.getProperty(input);
        }
    }

    /**
     * Changed only at the end of a load that threw nothing, so a failed load keeps the previous
     * decode.
     */
    private static Decode curDecode = Decode.gbk;

    /**
     * Any exception is swallowed, including a missing file or a key absent from it (a null value
     * then makes replace throw); constants handled before the failure keep their new text and
     * later ones keep the old.
     */
    public static void loadStrRes(final Decode decode) {
        FileHandle file = FileUtils.getFile(FileUtils.getFilePath(decode + ".txt"));
        try {
            Properties res = new Properties();
            InputStream in = file.read();
            res.load(in);
            in.close();
            for (GStrRes d : GStrRes.values()) {
                String value = res.getProperty(d.toString());
                // Files store line breaks as the two characters backslash and n; for example, a
                // stored "a\nb" becomes two lines here.
                value = value.replace("\\n","\n");
                d.set(value);
            }
            if (decode != Decode.gbk) {
                // Clearing first drops mappings left from a previously loaded decode.
                replaceName.clear();
                FileHandle replace = FileUtils.getFile(FileUtils.getFilePath(decode + "_res.txt"));
                InputStream replaceIn = replace.read();
                replaceName.load(replaceIn);
                replaceIn.close();
            }
            curDecode = decode;
        } catch (Exception e) {

        }
    }

    // Writes all current strings as key=value lines, escaping line breaks
    public static void saveToGbk() {
        // With curDecode gbk, the target is "gbk_string.txt" on external storage.
        FileHandle file = GdxHolder.files.external(FileUtils.getFilePath(curDecode + "_string.txt"));
        try {
            if(!file.exists()){
                File fc = new File(file.path());
                file = new FileHandle(fc);
            }
            for(int i=0; i<GStrRes.values().length; i++) {
                GStrRes s = GStrRes.values()[i];
                String value = s.toString()+"="+s.get().replace("\n","\\n");
                // The append flag is false only for i = 0, so the first line truncates the file
                // and later lines append, each ending in CRLF.
                file.writeString(value+"\r\n", i > 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Mutable through set, so get returns whatever the last successful load wrote.
     */
    private String value;

    private GStrRes(String value) {
        this.value = value;
    }

    private void set(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }

}
