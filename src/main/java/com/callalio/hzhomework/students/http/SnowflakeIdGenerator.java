/*
 * Produces 64-bit ids from the milliseconds since a fixed epoch, a 5-bit datacenter id, a 5-bit
 * machine id and a 12-bit per-millisecond counter. nextId is synchronized so that lastTimestamp
 * and sequence stay consistent across threads sharing one instance. Ids from a single instance
 * rise strictly from call to call.
 */
package com.callalio.hzhomework.students.http;

/**
 * 雪花算法生成分布式唯一ID
 */

public class SnowflakeIdGenerator {

    /** 起始基准时间 1480166465631 */
    private static final long  TWEPOCH              = 1480166465631L;

    /** 机器标识位数 */
    private static final long  WORKER_ID_BITS       = 5L;
    /** 数据中心标识位数 */
    private static final long  DATACENTER_ID_BITS   = 5L;

    private long               machineId;                                  // 工作机器ID(0~31)
    private long               datacenterId;                               // 数据中心ID(0~31)
    private long               sequence             = 0L;                   // 毫秒内序列(0~4095)
    private long               lastTimestamp        = -1L;                  // 上次生成ID的时间戳

    public SnowflakeIdGenerator(long datacenterId, long machineId) {
        // Shifting -1L left by 5 clears the low five bits, and ~ leaves only those five set.
        long maxMachineNum = ~(-1L << WORKER_ID_BITS); // 最大能够分配的机器id = 31
        long maxDataCenterNum = ~(-1L << DATACENTER_ID_BITS); // 最大能够分配的数据中心id = 31

        if (datacenterId > maxDataCenterNum || datacenterId < 0) {
            throw new IllegalArgumentException("datacenterId can't be greater than MAX_DATACENTER_NUM or less than 0");
        }
        if (machineId > maxMachineNum || machineId < 0) {
            throw new IllegalArgumentException("machineId can't be greater than MAX_MACHINE_NUM or less than 0");
        }
        this.datacenterId = datacenterId;
        this.machineId = machineId;
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    private long waitNextMillis() {
        long timestamp = currentTime();
        // 阻塞直到某一毫秒内可以获取到有序的id
        while (timestamp <= lastTimestamp) { // 自旋等待，增加cpu负担
            timestamp = currentTime();
        }
        return timestamp;
    }

    public synchronized long nextId() {
        long timestamp = currentTime();

        // If the clock steps backwards, nextId throws instead of risking an id that was already
        // issued.
        if (timestamp < lastTimestamp) {
            throw new RuntimeException("Clock moved backwards.  Refusing to generate id");
        }

        if (timestamp == lastTimestamp) {
            // sequence +1
            sequence = (sequence + 1) & 4095;
            // 当同一毫秒内超过了2^12时，在阻塞之下等待下一毫秒
            if (sequence == 0) { // 当sequence恰好超过最大值时会变0，等到下一毫秒即可
                timestamp = waitNextMillis();
            }
        } else {
            sequence = 0L;
        }

        // This must be recorded after any wait, so the next call compares against the millisecond
        // actually used.
        lastTimestamp = timestamp;
        long diff = timestamp - TWEPOCH;

        // Bits 22 and up hold diff, bits 17 to 21 the datacenter, bits 12 to 16 the machine and
        // bits 0 to 11 the sequence. For example, with datacenter 5, machine 1 and sequence 0, the
        // low 22 bits are 655360 + 4096 = 659456.
        return (diff << 22) | (datacenterId << 17) | (machineId << 12) | sequence;
    }
}
