// Stand-in for kotlinx.coroutines.scheduling.TaskContext: a() is afterTask(), b() is getTaskMode().
package s6;

public interface h_2 {
    void a();

    int b();
}
