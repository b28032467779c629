/*
 * Abstract transaction over BaseFragment objects. attach, add and detach each return the
 * transaction so calls can be chained, and commit finishes it and returns an int.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * fragment事务操作接口。
 */
public abstract class FragmentTransaction {

    /**
     * 提供fragment事务操作
     */
    public abstract FragmentTransaction attach(BaseFragment fragment);

    /**
     * 将一个fiagment添加到container中，并在tag中录入别名
     */
    public abstract FragmentTransaction add(int containerViewId, BaseFragment fragment, String tag);

    /**
     * 从生命周期中剥离一个fragment
     */
    public abstract FragmentTransaction detach(BaseFragment fragment);

    public abstract int commit();
}
