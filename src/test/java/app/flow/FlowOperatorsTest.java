/*
 * Tests FlowOnErrorResumeNext and FlowConcatArray with a hand-written synchronous source and a
 * subscriber that logs every signal as a string. Each test then compares one ordered event list:
 * the values first, then complete or an error:message entry.
 */
package app.flow;

import static org.junit.Assert.assertEquals;

import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.flow.Publisher;
import com.smaato.sdk.flow.Subscriber;
import com.smaato.sdk.flow.Subscription;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlowOperatorsTest {

    /** Emits its values on request, then completes or fails. */
    private static Flow<String> source(final Throwable error, final String... values) {
        return new Flow<String>() {
            @Override
            public void subscribeActual(final Subscriber<? super String> subscriber) {
                subscriber.onSubscribe(new Subscription() {
                    // index is the next value to emit, and done lets the terminal signal go out
                    // only once.
                    int index;
                    boolean done;

                    @Override
                    public void request(long n) {
                        while (n-- > 0 && index < values.length) subscriber.onNext(values[index++]);
                        // This runs after every request, so an empty source terminates on its
                        // first request even when n is 0, and a request made after the end sends
                        // nothing more.
                        if (index == values.length && !done) {
                            done = true;
                            if (error != null) subscriber.onError(error);
                            else subscriber.onComplete();
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        };
    }

    /**
     * Because source emits inside request, every event arrives before subscribe returns here, so
     * the returned list is already complete.
     */
    private static List<String> collect(Publisher<String> publisher, final long request) {
        final List<String> events = new ArrayList<>();
        publisher.subscribe(new Subscriber<String>() {
            @Override public void onSubscribe(Subscription s) { s.request(request); }
            @Override public void onNext(String value) { events.add(value); }
            @Override public void onError(Throwable e) { events.add("error:" + e.getMessage()); }
            @Override public void onComplete() { events.add("complete"); }
        });
        return events;
    }

    @Test
    public void errorSwitchesToTheResumePublisher() {
        Flow<String> failing = source(new RuntimeException("boom"), "a");
        // The source emits a and then fails with boom; the resume function's fresh source delivers
        // b, c and complete, and the error itself never reaches the list.
        FlowOnErrorResumeNext<String> resumed = new FlowOnErrorResumeNext<>(failing, e -> source(null, "b", "c"));
        assertEquals(Arrays.asList("a", "b", "c", "complete"), collect(resumed, Long.MAX_VALUE));
    }

    @Test
    public void concatRunsSourcesOneAfterAnother() {
        @SuppressWarnings("unchecked")
        FlowConcatArray<String> concat = new FlowConcatArray<>(new Publisher[]{source(null, "a"), source(null, "b")});
        assertEquals(Arrays.asList("a", "b", "complete"), collect(concat, Long.MAX_VALUE));
    }

    @Test
    public void nonPositiveRequestIsAnError() {
        FlowOnErrorResumeNext<String> flow = new FlowOnErrorResumeNext<>(source(null, "a"), e -> source(null));
        // A demand of 0 breaks the rule that requests be positive, so the operator signals that
        // single error instead of emitting a or completing.
        List<String> events = collect(flow, 0);
        assertEquals(1, events.size());
        assertEquals("error:n > 0 required but it was 0", events.get(0));
    }
}
