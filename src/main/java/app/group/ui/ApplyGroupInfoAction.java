package app.group.ui;

public final class ApplyGroupInfoAction implements X3.a_2 {
    public final int variant;
    public final e.h_2 target;

    public ApplyGroupInfoAction(e.h_2 target, int i) {
        this.variant = i;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Both variants run identical code; the value is fetched anew on every invoke rather than
        // captured at construction.
        switch (this.variant) {
            case 0:
                g.g_2 value = g.h_2.c();
                this.target.U(value);
                return K3.C_2.a;
            default:
                g.g_2 value2 = g.h_2.c();
                this.target.U(value2);
                return K3.C_2.a;
        }
    }
}
