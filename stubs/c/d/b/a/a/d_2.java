// Stand-in for the ad service's request (d_2) and its builder (d_2.a_2): they carry nothing.
package c.d.b.a.a;

public class d_2 {
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
