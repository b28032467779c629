/*
 * add, attach and detach each append one op that holds the command in size and the fragment in
 * tracker. add also sets the fragment's container id and tag. commit may run once and hands the
 * record to Poller.enqueue. run later goes through the ops from head in the order they were added
 * and calls Poller's addFragment, attachFragment or detachFragment.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * One fragment transaction: a chain of ops (SnsUtils, linked forward through parent) that Poller
 * runs after commit.
 */
final class BackStackRecord extends FragmentTransaction implements Runnable {

    static final int OP_ADD = 1;
    static final int OP_DETACH = 6;
    static final int OP_ATTACH = 7;

    final Poller manager;

    SnsUtils head;
    SnsUtils tail;
    int opCount;
    boolean committed;
    /**
     * Stays -1 because commit never puts the record on a back stack, and commit returns it.
     */
    int index = -1;
    int transition;
    String name;
    int transitionStyle;
    int breadCrumbTitleRes;
    CharSequence breadCrumbTitle;
    int breadCrumbShortTitleRes;
    CharSequence breadCrumbShortTitle;

    BackStackRecord(Poller manager) {
        this.manager = manager;
    }

    /**
     * Appends the op at the end. The old tail's parent points to the new op and the new op's next
     * points back to the old tail. run and bumpIndex follow parent from head, so they see ops in
     * order. Example: adding A then B gives head A, A.parent B, B.next A, tail B and opCount 2.
     */
    void addOp(SnsUtils op) {
        if (head == null) {
            head = op;
        } else {
            op.next = tail;
            tail.parent = op;
        }
        tail = op;
        opCount++;
    }

    private void addOp(int cmd, BaseFragment fragment) {
        SnsUtils op = new SnsUtils();
        op.size = cmd;
        op.tracker = fragment;
        addOp(op);
    }

    @Override
    public FragmentTransaction add(int containerViewId, BaseFragment fragment, String tag) {
        fragment.containerId = containerViewId;
        fragment.who = tag;
        addOp(OP_ADD, fragment);
        return this;
    }

    @Override
    public FragmentTransaction attach(BaseFragment fragment) {
        addOp(OP_ATTACH, fragment);
        return this;
    }

    @Override
    public FragmentTransaction detach(BaseFragment fragment) {
        addOp(OP_DETACH, fragment);
        return this;
    }

    /**
     * Queues the transaction on its manager. It is not put on a back stack, so the index is -1.
     */
    @Override
    public int commit() {
        // A second commit throws before the record is enqueued twice.
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(this);
        return index;
    }

    /**
     * Adds amt to the back-stack nesting of every fragment the ops name.
     */
    void bumpIndex(int amt) {
        for (SnsUtils op = head; op != null; op = op.parent) {
            if (op.tracker != null) {
                op.tracker.backStackNesting += amt;
            }
            // Fragments in an op's items list get the same change as its tracker; each entry is
            // cast to BaseFragment.
            if (op.items != null) {
                for (int i = 0; i < op.items.size(); i++) {
                    ((BaseFragment) op.items.get(i)).backStackNesting += amt;
                }
            }
        }
    }

    @Override
    public void run() {
        for (SnsUtils op = head; op != null; op = op.parent) {
            switch (op.size) {
            case OP_ADD:
                manager.addFragment(op.tracker);
                break;
            case OP_ATTACH:
                manager.attachFragment(op.tracker);
                break;
            case OP_DETACH:
                manager.detachFragment(op.tracker);
                break;
            default:
                // Only commands 1, 6 and 7 are run; any other value in size throws and stops the
                // remaining ops.
                throw new IllegalArgumentException("Unknown cmd: " + op.size);
            }
        }
    }
}
