// Stand-in for kotlinx.coroutines' scheduler dispatcher, the kind of dispatcher that LimitedDispatcher
// limits.
package s6;

public abstract class k_2 extends o6.a_2 {
}
