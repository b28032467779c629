package cn.egame.terminal.snsforgame.net;

/**
 * 创建fragment操作工厂
 */
public abstract class FragmentFactory {

    /**
     * 以类名创建一个Fragment
     * 
     * @param name
     *        Fragment类名
     */
    public abstract BaseFragment createFragment(String name);

    /**
     * 开始一个Fragment事务
     */
    public abstract FragmentTransaction beginTransaction();

}
