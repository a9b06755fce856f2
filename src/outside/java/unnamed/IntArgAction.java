/*
 * Replays one integer path command onto a PathSink, chosen by op: 0 moves, 1 draws a line, 2 a
 * relative line, and any other value an arc.
 */
package unnamed;

public final class IntArgAction extends BaseAction {

    public IntArgAction(int x, int y, int knob) {
        this.op = knob;
        this.first = x;
        this.second = y;
    }

    @Override
    public final void apply(PathSink path) {
        switch (op) {
            case 0: path.moveTo(first, second); break;
            case 1: path.lineTo(first, second); break;
            case 2: path.relativeLineTo(first, second); break;
            default: path.arcTo(first, second); break;
        }
    }

    public final int op;

    public final int first;

    public final int second;
}
