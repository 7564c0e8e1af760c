/*
 * Builds one score row from a string array: fields 0 and 1 are parsed as decimal ints, and fields
 * 2, 3 and 5 are kept as strings.
 */
package unnamed;

final class ScoreEntry {
   int rank;
   int score;
   String nickName;
   String region;
   String remark;

   public ScoreEntry(GameCanvas owner, String[] fields) {
      this.rank = Integer.parseInt(fields[0]);
      this.score = Integer.parseInt(fields[1]);
      this.nickName = fields[2];
      this.region = fields[3];
      fields[4].equals("1");
      this.remark = fields[5];
   }
}
