/*
 * Unit checks of the model rules the client relies on: parsing enum wire values, formatting uptime
 * seconds and deciding expiry.
 */
package ai.syvoria.wsap.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

/**
 * The rules that the jobs rest on: wire values, uptime formatting and expiry.
 */
class ModelsTest {
    
    @Test
    void fromValueIgnoresCaseAndRejectsUnknownValues() {
        // fromValue ignores case, so Sole_Prop gives SOLE_PROP.
        assertEquals(EntityType.SOLE_PROP, EntityType.fromValue("Sole_Prop"));
        assertEquals(DisclosureLevel.DETAILED, DisclosureLevel.fromValue("DETAILED"));
        // A space in place of the underscore is rejected with IllegalArgumentException, and so is
        // null.
        assertThrows(IllegalArgumentException.class, () -> EntityType.fromValue("sole prop"));
        assertThrows(IllegalArgumentException.class, () -> DisclosureLevel.fromValue(null));
    }
    
    @Test
    void uptimeFormattedDropsZeroUnitsAndReadsNoneAsUnknown() {
        HealthResponse health = new HealthResponse("healthy");
        // With no uptime set, the formatted uptime is Unknown.
        assertEquals("Unknown", health.getUptimeFormatted());
        health.setUptime(90061);
        // 90061 = 86400 + 3600 + 60 + 1, one of each unit.
        assertEquals("1d 1h 1m 1s", health.getUptimeFormatted());
        health.setUptime(86400);
        // 86400 is exactly one day: the zero hours and minutes are dropped but the seconds are
        // kept, giving 1d 0s.
        assertEquals("1d 0s", health.getUptimeFormatted());
    }
    
    @Test
    void wsapIsExpiredOnlyAfterExpiresAt() {
        WSAPData data = new WSAPData("ent_7", "basic");
        // With no expires_at, the data counts as not expired.
        assertFalse(data.isExpired());
        data.setExpiresAt(LocalDateTime.now().plusDays(30));
        assertFalse(data.isExpired());
        data.setExpiresAt(LocalDateTime.now().minusSeconds(1));
        assertTrue(data.isExpired());
    }
}
