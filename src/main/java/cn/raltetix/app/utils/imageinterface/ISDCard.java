package cn.raltetix.app.utils.imageinterface;

public interface ISDCard {

    /**
     * 判断SDCard是否存在
     *
     * @return true 存在 false 没有SD卡
     */
    boolean isSdcardAvaliable();

    /**
     * 判断sd卡上的空间
     */
    boolean isAvaiableSpace(long sizeMb);

}
